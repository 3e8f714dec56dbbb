/*
 * Forwards each call to the TaskApi given at construction and returns its Observable unchanged.
 * The calls cover the task counter, paging the task list by logic and last_id, fetching one task,
 * and the task lifecycle of publish, edit, delete, finish with an image, and approve. Nothing is
 * cached or validated here.
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.TaskApi;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

import java.util.List;

import rx.Observable;

public class TaskDataSource extends BaseRemoteDatasource {
    private final TaskApi api;

    public TaskDataSource(TaskApi api) {
        super(api);
        this.api = api;
    }

    public Observable<TaskCountEntity> getTaskCount() {
        return api.getTaskCount();
    }

    public Observable<TaskListEntity> getTaskList(int logic, long last_id) {
        return api.getTaskList(logic, last_id);
    }

    /**
     * Returns a single TaskListEntity.TaskEntity rather than the list wrapper that getTaskList
     * emits.
     */
    public Observable<TaskListEntity.TaskEntity> getTaskDetails(long tid) {
        return api.getTaskDetails(tid);
    }

    /**
     * publishTask takes the score as a String while editTask takes an int; each is forwarded as
     * given, so callers have to supply the type each api method expects.
     */
    public Observable<String> publishTask(List<String> tokens, String desc, String score) {
        return api.publishTask(tokens, desc, score);
    }

    public Observable<String> delTask(long tid) {
        return api.delTask(tid);
    }

    public Observable<String> editTask(long tid, String desc, int score) {
        return api.editTask(tid, desc, score);
    }

    public Observable<String> finishTask(long tid, String image) {
        return api.finishTask(tid, image);
    }

    public Observable<String> approveTask(long tid) {
        return api.approveTask(tid);
    }
}
