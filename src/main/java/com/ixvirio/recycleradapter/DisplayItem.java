package com.ixvirio.recycleradapter;

import android.content.Context;

/**
 * One row of an AbsRecyclerViewAdapter. The first type argument names the controller that shows
 * it: the adapters read it from the item class's generic supertype to pick the view type.
 *
 * @param <V> controller of the row's views
 * @param <D> data the row shows
 */
public interface DisplayItem<V extends AbsViewHolderCtrl, D> {

    /**
     * Fills the controller's views for this item.
     *
     * @param position display-item index, not the adapter position
     */
    void onShow(Context context, V viewHolderCtrl, int position, AbsRecyclerViewAdapter adapter);
}
