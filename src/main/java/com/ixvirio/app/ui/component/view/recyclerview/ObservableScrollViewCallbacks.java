package com.ixvirio.app.ui.component.view.recyclerview;

/**
 * Told by RefreshRecyclerView how far its content has been scrolled.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * @param scrollY     pixels scrolled from the top of the list
     * @param firstScroll true for the first call after a touch went down
     */
    void onScrollChanged(int scrollY, boolean firstScroll);
}
