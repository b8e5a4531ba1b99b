package com.syteVio.divad;

/**
 * One link card: icon url, title and the link it opens.
 */
public class divaditem {
    /**
     * Fields are set only in the constructor, and there are no setters.
     */
    private String img;
    private String title;
    private String url;

    public divaditem(String img, String title, String url) {
        this.img = img;
        this.title = title;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
