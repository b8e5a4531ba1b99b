/*
 * Holds one video entry as strings: its title, poster url, remarks and id. The constructor takes
 * the id last, after the three display fields.
 */
package com.syteVio.app;

public class voditem {
    private String vod_title;
    private String vod_pic;
    private String vod_remarks;
    private String vodID;

    public String getVodID() {
        return vodID;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    public String getVod_title() {
        return vod_title;
    }
    public voditem(String vod_title, String vod_pic, String vod_remarks, String vodid) {
        this.vod_title = vod_title;
        this.vod_pic = vod_pic;
        this.vod_remarks = vod_remarks;
        this.vodID=vodid;
    }

}
