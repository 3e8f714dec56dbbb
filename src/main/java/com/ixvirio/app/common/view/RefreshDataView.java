package com.ixvirio.app.common.view;

/**
 * A page (usually a tab fragment) that reloads its data when its host asks.
 */
public interface RefreshDataView {
    /**
     * @param force true when the user tapped the tab that is already showing, false when the page
     *              was switched back to
     */
    void onRefreshAction(boolean force);
}
