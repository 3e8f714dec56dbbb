/*
 * View callback that receives task count data, with loading states inherited from ILoadingView.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;

public interface TaskCountView extends ILoadingView {
    void showTaskCount(TaskCountEntity entity);
}
