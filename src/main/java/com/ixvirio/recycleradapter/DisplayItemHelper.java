/*
 * Abstract binder for one view type: onBindViewHolder must fill the holder from the data, and the
 * window attach and detach hooks do nothing unless overridden.
 */
package com.ixvirio.recycleradapter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class DisplayItemHelper<T extends AbsViewHolder, Data> {

    public abstract void onBindViewHolder(Context context, T viewHolder, Data data,
                                          int position, AbsRegisterRecyclerViewAdapter<T> adapter, @NonNull List<Object> payloads);

    public void onViewAttachedToWindow(T holder) {

    }

    public void onViewDetachedFromWindow(T holder) {

    }
}
