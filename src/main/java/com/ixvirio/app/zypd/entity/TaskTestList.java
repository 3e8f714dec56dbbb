/*
 * Holds a list of task entries, each pairing a task description with a finished flag; both classes
 * are mutable holders with getters and setters and no logic.
 */
package com.ixvirio.app.zypd.entity;

import java.util.List;

public class TaskTestList {

    private List<TaskTestEntity> list;

    public List<TaskTestEntity> getList() {
        return list;
    }

    public void setList(List<TaskTestEntity> list) {
        this.list = list;
    }

    /**
     * Entries are built through the two-argument constructor, since no no-argument constructor is
     * declared.
     */
    public static class TaskTestEntity {

        private String taskDesc;
        private boolean isFinish;

        public TaskTestEntity(String taskDesc, boolean isFinish) {
            this.taskDesc = taskDesc;
            this.isFinish = isFinish;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }
    }
}
