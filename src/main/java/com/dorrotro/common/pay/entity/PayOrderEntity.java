/*
 * Gson model for an order response, whose JSON key task_id fills taskId.
 */
package com.dorrotro.common.pay.entity;

import com.google.gson.annotations.SerializedName;

public class PayOrderEntity {
    @SerializedName(value = "task_id")
    private long taskId;

    public long getTaskId() {
        return taskId;
    }

    /**
     * The int overload widens to long, so callers holding either type compile.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
