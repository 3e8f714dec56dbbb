/*
 * Task list view contract: each result arrives with a refresh flag alongside the list entity, and
 * failures arrive as a Throwable.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

public interface TaskListView extends ILoadingView {

    void getListError(Throwable throwable);

    void showTaskList(boolean refresh, TaskListEntity entity);
}
