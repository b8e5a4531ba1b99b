/*
 * Immutable entry that phb_vod_adapder shows in one row: name, id, image address, remarks and
 * blurb, all set once through the constructor and read through the getters to fill the row and
 * build the playervod intent.
 */
package com.syteVio.phb;

public class phb_vod {
    private String vod_name;
    private String vod_id;
    private String vod_pic;
    private String vod_remarks;
    private String vod_blurb;

    public phb_vod(String vod_name, String vod_id, String vod_pic, String vod_remarks, String vod_blurb) {
        this.vod_name = vod_name;
        this.vod_id = vod_id;
        this.vod_pic = vod_pic;
        this.vod_remarks = vod_remarks;
        this.vod_blurb = vod_blurb;
    }
    public String getVod_remarks() {
        return vod_remarks;
    }
    public String getVod_pic() {
        return vod_pic;
    }
    public String getVod_blurb() {
        return vod_blurb;
    }
    public String getVod_id() {
        return vod_id;
    }
    public String getVod_name() {
        return vod_name;
    }
}
