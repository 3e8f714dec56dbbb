/*
 * Concrete DisplayItem adapter in which adapter positions equal list indices. It implements list
 * replacement, insertion and deletion with matching RecyclerView notifications and an optional
 * listener called before add and delete. It keeps its own cache and controller list and overrides
 * view type lookup, holder creation and binding, so those paths use this class's fields rather
 * than the base class's. Its lookup reads the item class's generic interfaces instead of its
 * superclass.
 */
package com.ixvirio.recycleradapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericRecyclerViewAdapter<T extends DisplayItem> extends AbsRecyclerViewAdapter<T> {
    private View emptyView;
    private boolean isShowEmpty;
    /**
     * These two are separate from the base class's private fields of the same names; this class's
     * view types index its own list.
     */
    private final Map<Class<? extends DisplayItem>, Class<? extends AbsViewHolderCtrl>> displayAndViewHolderMap = new HashMap<>();
    private final List<Class<? extends AbsViewHolderCtrl>> viewHolderControllerList = new ArrayList<>();
    private OnItemChangedListener onItemChangedListener = null;
    /**
     * The activity kept as a Context for inflation and for onShow.
     */
    private final Context context;

    public void setOnItemChangedListener(
            OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    protected GenericRecyclerViewAdapter(Activity mActivity) {
        super(mActivity);
        this.context = mActivity;
    }

    /**
     * The list must not be null, since the base constructor copies it with addAll.
     */
    protected GenericRecyclerViewAdapter(Activity mActivity, List<T> list) {
        super(mActivity, list);
        this.context = mActivity;
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position throws from
     * List.get.
     */
    protected DisplayItem getDisplayItem(int pos) {
        if (displayItemList != null) {
            return displayItemList.get(pos);
        }

        return null;
    }

    /**
     * Replaces the content. A non-empty result replacing an empty list is announced as an insert
     * of the whole range from 0; anything else is announced as a full data set change.
     */
    public void setList(List<T> tList) {
        // The size is captured before clearing because it decides which notification is sent:
        // going from 0 items to 3 sends an insert of range (0, 3), while going from 2 to 3 sends a
        // full change.
        int oldSize = displayItemList == null ? 0 : displayItemList.size();
        if (displayItemList != null) {
            displayItemList.clear();
        } else {
            displayItemList = new ArrayList<>();
        }

        if (tList != null && tList.size() != 0) {
            displayItemList.addAll(tList);
        }

        updateEmptyView();

        if (oldSize == 0 && displayItemList.size() != 0)
            notifyItemRangeInserted(0, getItemCount());
        else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end.
     */
    public void addList(List<T> tList) {
        addList(tList, displayItemList.size());
    }

    /**
     * A null or empty list does nothing. pos is a list index and must lie between 0 and the size,
     * as List.addAll requires.
     */
    public void addList(List<T> svrProductInfoList, int pos) {
        if (svrProductInfoList != null && svrProductInfoList.size() != 0) {
            if (displayItemList == null) {
                displayItemList = new ArrayList<>();
            }
            int adapterPosition = getAdapterPosition(pos);
            displayItemList.addAll(pos, svrProductInfoList);
            updateEmptyView();
            notifyItemRangeInserted(adapterPosition, svrProductInfoList.size()
            );
            // Rebinds every row from the insertion point to the end: with 5 items and 2 inserted
            // at 3, rows 3 to 6 are rebound, because onShow receives positions that have shifted.
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
    }

    /**
     * An index outside 0 to the size is ignored silently. The listener runs before the insert and
     * receives the adapter position.
     */
    public void addItem(int pos, T p) {
        if (displayItemList == null) {
            displayItemList = new ArrayList<>();
        }
        int adapterPosition = getAdapterPosition(pos);
        if (pos <= displayItemList.size() && pos >= 0) {
            if (onItemChangedListener != null) {
                onItemChangedListener.onAddItem(adapterPosition, p);
            }
            displayItemList.add(pos, p);
            updateEmptyView();
            notifyItemInserted(adapterPosition);
            // With 3 items, adding at 1 inserts row 1, then rebinds 4 - 1 = 3 rows, covering rows
            // 1 to 3.
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
    }

    /**
     * An index outside the list is ignored. The listener gets the list index and the item before
     * it is removed.
     */
    public void deleteItem(int pos) {
        if (pos >= 0 && pos < displayItemList.size()) {
            DisplayItem displayItem = displayItemList.get(pos);
            if (onItemChangedListener != null) {
                onItemChangedListener.onDelete(pos, displayItem);
            }
            int adapterPosition = getAdapterPosition(pos);
            displayItemList.remove(pos);

            updateEmptyView();
            // Removing the last remaining item sends a full change instead of a removal.
            if (displayItemList.size() != 0) {
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public AbsViewHolderCtrl.InnerRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            AbsViewHolderCtrl viewHolderCtrl = viewHolderControllerList.get(viewType).newInstance();
            return viewHolderCtrl.inflate(context, parent);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create view holder for view type " + viewType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create view holder for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(AbsViewHolderCtrl.InnerRecyclerViewViewHolder holder, int position) {
        // The raw adapter position is passed as the item position, which here equals the list
        // index.
        getDisplayItem(position).onShow(context, holder.recycleViewHolderController, position, this);
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends AbsViewHolderCtrl> viewHolderCtrlClass =
                getViewHolderCtrlByDisplayItem(getDisplayItem(position));
        return viewHolderControllerList.indexOf(viewHolderCtrlClass);
    }

    /**
     * Scans only the interfaces the item class declares directly. Each parameterized one has just
     * its first plain-Class argument checked, and the outer loop continues after a match, so a
     * later matching interface replaces the earlier choice. A failed lookup returns null and is
     * not cached.
     */
    private Class<? extends AbsViewHolderCtrl> getViewHolderCtrlByDisplayItem(DisplayItem<? extends AbsViewHolderCtrl, ?> displayItem) {
        Class<? extends AbsViewHolderCtrl> displayCtrl = displayAndViewHolderMap.get(displayItem.getClass());

        if (displayCtrl == null) {

            Type[] genericInterfaces = displayItem.getClass().getGenericInterfaces();
            for (Type c : genericInterfaces) {
                if (c instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) c).getActualTypeArguments();
                    for (Type type : actualTypeArguments) {
                        if (type instanceof Class) {
                            if (AbsViewHolderCtrl.class.isAssignableFrom((Class<?>) type)) {
                                displayAndViewHolderMap.put(displayItem.getClass(), (Class<? extends AbsViewHolderCtrl>) type);
                                displayCtrl = (Class<? extends AbsViewHolderCtrl>) type;
                                if (!viewHolderControllerList.contains(displayCtrl)) {
                                    viewHolderControllerList.add(displayCtrl);
                                }
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }

        return displayCtrl;
    }

    @Override
    public int getItemCount() {
        return displayItemList == null ? 0 : displayItemList.size();
    }

    @Override
    public int getAdapterPosition(int disItemPos) {
        // No offset is applied, so list index and adapter position are the same number in both
        // directions.
        return disItemPos;
    }

    @Override
    public int getDisItemPosition(int adapterPos) {
        return adapterPos;
    }

    /**
     * onDelete receives a list index and onAddItem an adapter position, which coincide in this
     * class.
     */
    public interface OnItemChangedListener {
        void onDelete(int itemPos, DisplayItem displayItem);

        void onAddItem(int itemPos, DisplayItem displayItem);
    }
}
