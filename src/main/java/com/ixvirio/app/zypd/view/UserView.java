/*
 * View contract that adds no methods beyond the loading states of ILoadingView.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;

public interface UserView extends ILoadingView {
}
