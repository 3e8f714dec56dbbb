/*
 * View contract for a task detail screen: details delivered with an int from value, errors as a
 * Throwable, an insufficient-score notice, and deletion of a task by id.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

public interface TaskDetailsView extends ILoadingView {
    void taskError(Throwable throwable);
    void showTaskDetails(int from, TaskListEntity.TaskEntity taskEntity);
    void showScoreNotEnough();
    void delTaskSuc(long taskId);
}
