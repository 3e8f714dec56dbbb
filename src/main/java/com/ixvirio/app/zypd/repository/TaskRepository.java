/*
 * Forwards the task requests to TaskDataSource: count, paged list, details, publish, edit, delete,
 * finish and approve. Each method subscribes the caller's Subscriber to the returned Observable
 * and registers the Subscription with BaseRepository. Every single-task call identifies the task
 * by a long tid, and arguments are passed on unchanged, so validation, if any, belongs to the data
 * source.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.TaskDataSource;

import java.util.List;

import rx.Subscriber;

public class TaskRepository extends BaseRepository{
    private final TaskDataSource mRemoteDataSource;

    public TaskRepository(TaskDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    public void getTaskCount(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getTaskCount().subscribe(subscriber));
    }

    /**
     * type and last_id are forwarded together; their meaning for filtering and paging is set by
     * the data source.
     */
    public void getTaskList(int type, long last_id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getTaskList(type, last_id).subscribe(subscriber));
    }

    /**
     * Looks up one task by tid, the same long id taken by delTask, editTask, finishTask and
     * approveTask.
     */
    public void getTaskDetails(long tid, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getTaskDetails(tid).subscribe(subscriber));
    }

    /**
     * score is a String here but an int in editTask, so callers must supply each form as declared.
     */
    public void publishTask(List<String> tokens, String desc, String score, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.publishTask(tokens, desc, score).subscribe(subscriber));
    }

    public void delTask(long tid, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.delTask(tid).subscribe(subscriber));
    }

    /**
     * point is an int here while publishTask takes score as a String.
     */
    public void editTask(long tid, String title, int point, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.editTask(tid, title, point).subscribe(subscriber));
    }

    /**
     * image is forwarded as a plain String with the task id.
     */
    public void finishTask(long tid, String image, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.finishTask(tid, image).subscribe(subscriber));
    }

    public void approveTask(long tid, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.approveTask(tid).subscribe(subscriber));
    }
}
