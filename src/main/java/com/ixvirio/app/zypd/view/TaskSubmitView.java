/*
 * Loading-aware view with a single callback that signals a task submission succeeded.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;

public interface TaskSubmitView extends ILoadingView {
    void taskSubmitSuc();
}
