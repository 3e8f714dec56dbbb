package com.ixvirio.app.ui.wheelview.adapters;

import android.content.Context;

/**
 * Base of wheel adapters whose items are shown as text: a subclass says how many items there are
 * and the text of each.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /**
     * @return the text of the item at index, or null when there is no such item
     */
    public abstract CharSequence getItemText(int index);
}
