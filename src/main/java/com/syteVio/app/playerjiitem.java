/*
 * One episode of a source, as read by playerjiapder: its title, its url, its zero-based number
 * within the source, and a background flag where 0 means a light row.
 */
package com.syteVio.app;

public class playerjiitem {
    private String name;//集标题
    private String vodurl;//集地址
    private int position;//集编号
    private int backcolor;//集数背景色

    public int getBackcolor() {
        return backcolor;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getVodurl() {
        return vodurl;
    }
    public playerjiitem(String name, String vodurl, int position,int back) {
        this.name = name;
        this.vodurl = vodurl;
        this.position = position;
        this.backcolor=back;
    }
}
