/*
 * Holds one playback source of a title: its label, name, total episode count, its '#'-separated
 * episode url string, its zero-based position and two parse-related strings.
 */
package com.syteVio.app;

public class playeritem {
    private String codetitle;//播放器标题标签
    private String codecount;//播放器总集数
    private String urls;//播放器总地址
    private int playercodeposition;//播放器编号从0
    private String name;//播放器名字
    private String jxapi;//解析地址
    private String jxjson;

    public String getName() {
        return name;
    }

    public String getJxapi() {
        return jxapi;
    }

    public String getJxjson() {
        return jxjson;
    }

    public String getCodecount() {
        return codecount;
    }

    public String getCodetitle() {
        return codetitle;
    }

    public String getUrls() {
        return urls;
    }

    public int getPlayercodeposition() {
        return playercodeposition;
    }

    /**
     * The argument order differs from the field order, with urls second and name last, so callers
     * must follow this signature and not the field list.
     */
    public playeritem(String codetitle, String urls, String codecount, int playercodeposition, String jxapi, String jxjson,String name) {
        this.codetitle = codetitle;
        this.urls = urls;
        this.codecount = codecount;
        this.playercodeposition = playercodeposition;
        this.jxapi=jxapi;
        this.jxjson=jxjson;
        this.name=name;
    }

}
