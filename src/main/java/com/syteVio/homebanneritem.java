/*
 * An immutable banner record with a vod id, image URL and title. The constructor takes them in the
 * order id, image URL, title, which differs from the field order.
 */
package com.syteVio;

public class homebanneritem {
    private String bannerimgurl;
    private String bannertitle;
    private String vodid;

    public homebanneritem(String vodid, String bannerimgurl, String bannertitle) {
        this.vodid = vodid;
        this.bannerimgurl = bannerimgurl;
        this.bannertitle = bannertitle;
    }


    public String getBannerimgurl() {
        return bannerimgurl;
    }

    public String getBannertitle() {
        return bannertitle;
    }

    public String getVodid() {
        return vodid;
    }
}
