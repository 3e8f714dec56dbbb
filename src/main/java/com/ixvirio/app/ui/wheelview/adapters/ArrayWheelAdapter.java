/*
 * Supplies wheel item text from an array. An optional format pattern is applied with each item's
 * text as its only argument, and an index outside the array yields null.
 */
package com.ixvirio.app.ui.wheelview.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private T items[];

    /**
     * This is null when the two-argument constructor is used, and then the text is returned
     * without formatting.
     */
    private String format;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        this.items = items;
    }

    public ArrayWheelAdapter(Context context, T items[],String f) {
        super(context);

        this.items = items;
        format=f;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // With format "%s kg" and item 5, the item is not a CharSequence, so the result comes from
        // its toString and reads "5 kg".
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
               return format==null?(CharSequence) item:String.format(format,(CharSequence)item);
            }
            return format==null?item.toString():String.format(format,item.toString());
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
