/*
 * Concrete adapter over plain data objects in which adapter positions equal list indices; view
 * types and binding are inherited from the ItemTypeManager-based base class. It implements list
 * replacement, insertion and deletion, sending RecyclerView notifications that also rebind the
 * shifted rows, and calls an optional listener before each add or delete. Every edit updates the
 * empty view before notifying.
 */
package com.ixvirio.recycleradapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GenericRegisterRecyclerViewAdapter<T> extends AbsRegisterRecyclerViewAdapter<T> {
    private OnItemChangedListener<T> onItemChangedListener = null;

    public void setOnItemChangedListener(
            OnItemChangedListener<T> onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public GenericRegisterRecyclerViewAdapter(Activity activity, ItemTypeManager<T> itemTypeManager, RecyclerView recyclerView) {
        super(activity, itemTypeManager, recyclerView);
    }


    public GenericRegisterRecyclerViewAdapter(Activity activity, ItemTypeManager<T> itemTypeManager, RecyclerView recyclerView, List<T> dataList) {
        super(activity, itemTypeManager, recyclerView, dataList);
    }

    /**
     * Returns null only when the list is null; an out-of-range index throws from List.get.
     */
    protected T getDataByIndex(int pos) {
        if (dataList != null) {
            return dataList.get(pos);
        }

        return null;
    }

    /**
     * Replaces the content. A non-empty result replacing an empty list is announced as an insert
     * from 0; anything else is announced as a full data set change.
     */
    public void setList(List<T> tList) {
        // Captured before clearing: going from 0 items to 4 sends an insert of range (0, 4), and
        // any other case sends a full change.
        int oldSize = dataList == null ? 0 : dataList.size();
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }

        if (tList != null && tList.size() != 0) {
            dataList.addAll(tList);
        }

        updateEmptyView();

        if (oldSize == 0 && dataList.size() != 0) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end of the current list.
     */
    public void addList(List<T> tList) {
        addList(tList, dataList.size());
    }

    /**
     * A null or empty list does nothing; pos must lie between 0 and the size, as List.addAll
     * requires.
     */
    public void addList(List<T> list, int pos) {
        if (list != null && list.size() != 0) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            int adapterPosition = getAdapterPosByDataIndex(pos);
            dataList.addAll(pos, list);
            updateEmptyView();
            notifyItemRangeInserted(adapterPosition, list.size());
            // With 5 items and 2 inserted at 3, this rebinds rows 3 to 6 so helpers receive the
            // shifted positions.
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
    }

    public void addItem(int pos, T t, boolean isRefreshAll) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // The adapter position is computed before the bounds check, and an index outside 0 to the
        // size is ignored.
        int adapterPosition = getAdapterPosByDataIndex(pos);
        if (pos <= dataList.size() && pos >= 0) {
            if (onItemChangedListener != null) {
                // Called before the insert, with the adapter position.
                onItemChangedListener.onAddItem(adapterPosition, t);
            }
            dataList.add(pos, t);
            updateEmptyView();
            notifyItemInserted(adapterPosition);
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
    }

    /**
     * An index outside the list is ignored; the listener receives the list index and the object
     * before removal.
     */
    public void deleteItem(int pos) {
        if (pos >= 0 && pos < dataList.size()) {
            T displayItem = dataList.get(pos);
            if (onItemChangedListener != null) {
                onItemChangedListener.onDelete(pos, displayItem);
            }
            int adapterPosition = getAdapterPosByDataIndex(pos);
            dataList.remove(pos);

            updateEmptyView();
            // Removing the last remaining object sends a full change instead of a removal.
            if (dataList.size() != 0) {
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getAdapterPosByDataIndex(int dataIndex) {
        // No offset is applied, so list index and adapter position are the same number in both
        // directions.
        return dataIndex;
    }

    @Override
    public int getDataIndexByAdapterPos(int adapterPos) {
        return adapterPos;
    }

    public interface OnItemChangedListener<T> {
        void onDelete(int itemPos, T displayItem);

        void onAddItem(int itemPos, T displayItem);
    }
}
