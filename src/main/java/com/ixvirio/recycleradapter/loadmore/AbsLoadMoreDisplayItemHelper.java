package com.ixvirio.recycleradapter.loadmore;

import com.ixvirio.recycleradapter.AbsViewHolder;
import com.ixvirio.recycleradapter.DisplayItemHelper;

/**
 * Helper of the load-more row of a LoadMoreRegisterRecyclerViewAdapter. The adapter switches its
 * state while a page is loading, has failed, or when everything is loaded.
 */
public abstract class AbsLoadMoreDisplayItemHelper<T extends AbsViewHolder, Data> extends DisplayItemHelper<T, Data> {

    /**
     * @param failedCode error code the adapter was given by doneLoadByFailed
     */
    public abstract void switchFailedState(int failedCode);

    public abstract void switchNoMoreState();

    public abstract void switchLoadingState();
}
