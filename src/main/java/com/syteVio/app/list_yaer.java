/*
 * Holds a year name and two integers, one named as a fragment position; all three are set only by
 * the constructor and returned by getters without checks.
 */
package com.syteVio.app;

public class list_yaer {
    private String yearName;
    private int yarexh;
    private int fagmentPosition;

    public list_yaer(String yearName, int yarexh, int fagmentPosition) {
        this.yearName = yearName;
        this.yarexh = yarexh;
        this.fagmentPosition = fagmentPosition;
    }

    public int getFagmentPosition() {
        return fagmentPosition;
    }

    public int getYarexh() {
        return yarexh;
    }

    public String getYearName() {
        return yearName;
    }
}
