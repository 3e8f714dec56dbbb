package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Task totals per state, from /zypd_task/v1/task/count.
 */
public class TaskCountEntity {

    @SerializedName("total")
    private int total;
    @SerializedName("pending")
    private int pending;
    @SerializedName("finished")
    private int finished;
    /**
     * Tasks the user has not opened yet; drives the task tab badge.
     */
    @SerializedName("new_cnt")
    private int newCnt;

    public int getTotal() {
        return total;
    }

    public int getPending() {
        return pending;
    }

    public int getFinished() {
        return finished;
    }

    public int getNewCnt() {
        return newCnt;
    }
}
