/*
 * Declares one extra callback, fired when logoff succeeds.
 */
package com.dorrotro.feature.account.view.widget.shapeimage;

import com.dorrotro.common.framwork.ILoadingView;

public interface LogoffView extends ILoadingView {

    void logoffSuccess();
}
