package com.ixvirio.app.utils.tools;

/**
 * A calendar date (year, month 1-12, day 1-31) as the lunar/reminder conversions return it, with
 * the instant it was converted from and, for a difference between two dates, whether it lies in
 * the past.
 */
public class SolarDate {

    protected final int year;
    protected final int month;
    protected final int day;
    protected long timestamp;
    protected boolean past;

    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPast(boolean past) {
        this.past = past;
    }
}
