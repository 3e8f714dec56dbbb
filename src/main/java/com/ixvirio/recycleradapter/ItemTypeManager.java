/*
 * Maps display-helper classes to the view-holder classes named in their @BindViewHolder
 * annotation, keyed in two SparseArrays by the helper class's hashCode. Both register methods fill
 * both arrays under the same key. getTypeByData asks the subclass which helper class handles a
 * data item and returns that class's hashCode. That makes the view type the same key used at
 * registration, so the helper and holder class can be looked up once the helper is registered.
 */
package com.ixvirio.recycleradapter;

import android.util.SparseArray;

public abstract class ItemTypeManager<T> {

    private SparseArray<DisplayItemHelper> displayHelperSparseArray = new SparseArray<>();
    private SparseArray<Class<? extends AbsViewHolder>> viewHolderClassSparseArray = new SparseArray<>();


    public SparseArray<DisplayItemHelper> getDisplayHelperSparseArray() {
        return displayHelperSparseArray;
    }

    public SparseArray<Class<? extends AbsViewHolder>> getViewHolderClassSparseArray() {
        return viewHolderClassSparseArray;
    }

    public <D extends DisplayItemHelper> D register(D helper) {
        Class<?> cls = helper.getClass();
        displayHelperSparseArray.put(cls.hashCode(), helper);

        BindViewHolder annotation = cls.getAnnotation(BindViewHolder.class);
        if (annotation == null) {
            throw new RuntimeException(cls.getName() + " must set @BindViewHolder annotation abort the type!");
        }

        viewHolderClassSparseArray.put(cls.hashCode(), annotation.viewHolder());
        return helper;
    }

    /**
     * Creates the helper through its no-argument constructor. Instantiation or access failures are
     * printed and null is returned, while a missing annotation still throws.
     */
    public <D extends DisplayItemHelper> D register(Class<D> displayItemClass) {
        D outDisplayItemHelper = null;
        try {
            outDisplayItemHelper = displayItemClass.newInstance();
            displayHelperSparseArray.put(displayItemClass.hashCode(), outDisplayItemHelper);

            BindViewHolder annotation = displayItemClass.getAnnotation(BindViewHolder.class);
            if (annotation == null) {
                throw new RuntimeException(displayItemClass.getName() + " must set @BindViewHolder annotation abort the type!");
            }

            viewHolderClassSparseArray.put(displayItemClass.hashCode(), annotation.viewHolder());

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return outDisplayItemHelper;
    }

    public int getTypeByData(T data) {
        Class<? extends DisplayItemHelper> displayItemHelperClass = getDisplayHelperClassByData(data);
        return getTypeByDisplayHelper(displayItemHelperClass);
    }

    /**
     * The view type is just the class hashCode, matching the keys written by register.
     */
    public int getTypeByDisplayHelper(Class<? extends DisplayItemHelper> displayItemHelper) {
        return displayItemHelper.hashCode();
    }

    public abstract Class<? extends DisplayItemHelper> getDisplayHelperClassByData(T data);
}
