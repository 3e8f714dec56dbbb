package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of tasks, from /zypd_task/v1/task/list and /zypd_task/v1/search/do.
 */
public class TaskListEntity {

    @SerializedName("list")
    private List<TaskEntity> list;

    public List<TaskEntity> getList() {
        return list;
    }

    /**
     * One task; also the body of /zypd_task/v1/task/detail.
     * status: 0 waiting, 1 finished, 2 waiting for approval, 3 ended.
     */
    public static class TaskEntity {

        @SerializedName("tid")
        private long tid;
        @SerializedName("desc")
        private String desc;
        /**
         * Reward points as text, e.g. "10".
         */
        @SerializedName("score")
        private String score;
        @SerializedName("status")
        private int status;
        /**
         * Name of the member the task is assigned to.
         */
        @SerializedName("executor")
        private String executor;
        /**
         * Proof photo URL; empty until the task is marked done with a photo.
         */
        @SerializedName("image")
        private String image;
        /**
         * Not opened yet; cleared locally once the task is opened.
         */
        @SerializedName("is_new")
        private boolean newTask;

        public long getTid() {
            return tid;
        }

        public String getDesc() {
            return desc;
        }

        public String getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        public String getExecutor() {
            return executor;
        }

        public String getImage() {
            return image;
        }

        public boolean isNewTask() {
            return newTask;
        }

        public void setNewTask(boolean newTask) {
            this.newTask = newTask;
        }
    }
}
