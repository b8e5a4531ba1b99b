/*
 * Immutable record of one item: the display name, the image address handed to Glide, and the id
 * sent as the vodId extra when the item is tapped.
 */
package com.syteVio.homeTJ;

public class hometjitem {
    private String name;
    private String pic;

    private String vodid;

    public hometjitem(String name, String pic, String vodid) {
        this.name = name;
        this.pic = pic;
        this.vodid = vodid;
    }

    public String getVodid() {
        return vodid;
    }


    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }


}
