/*
 * Holds a tag string and two integers, all set only by the constructor and read back through
 * getters.
 */
package com.syteVio.app;

public class list_tag {
    private String tag;
    private int xh,fagposi;

    public list_tag(String tag, int xh, int fagposi) {
        this.tag = tag;
        this.xh = xh;
        this.fagposi = fagposi;
    }


    public int getFagposi() {
        return fagposi;
    }

    public int getXh() {
        return xh;
    }

    public String getTag() {
        return tag;
    }
}
