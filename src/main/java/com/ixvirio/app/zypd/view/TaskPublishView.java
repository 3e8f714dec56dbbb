/*
 * Loading-aware view with one success callback for publishing, flagged with whether it was an
 * edit.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;

public interface TaskPublishView extends ILoadingView {

    void publishSuc(boolean isEidt);
}
