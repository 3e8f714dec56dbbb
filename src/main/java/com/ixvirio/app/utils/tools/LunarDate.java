/*
 * Stores a lunar calendar date: the inherited year, month and day, plus a stem index, a branch
 * index and a leap-month flag that callers fill in through setters after construction.
 */
package com.ixvirio.app.utils.tools;

public class LunarDate extends SolarDate {

    /**
     * LunarUtils stores stem and branch here as zero-based indices.
     */
    private int stem;

    private int branch;

    private boolean leapMonth;

    public LunarDate(int year, int month, int day) {
        super(year, month, day);
    }

    public int getStem() {
        return stem;
    }

    public void setStem(int stem) {
        this.stem = stem;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(boolean leapMonth) {
        this.leapMonth = leapMonth;
    }
}
