package com.ixvirio.recycleradapter.loadmore;

import com.ixvirio.recycleradapter.AbsViewHolderCtrl;
import com.ixvirio.recycleradapter.DisplayItem;

/**
 * The load-more row of a LoadMoreRecyclerViewAdapter. Subclasses name their controller as the
 * type argument of this class, which AbsRecyclerViewAdapter reads from the generic superclass.
 */
public abstract class LoadMoreDisplayItem<V extends AbsViewHolderCtrl> implements DisplayItem<V, Object> {

    public abstract void switchFailedState(int failedCode);

    public abstract void switchNoMoreState();

    public abstract void switchLoadingState();
}
