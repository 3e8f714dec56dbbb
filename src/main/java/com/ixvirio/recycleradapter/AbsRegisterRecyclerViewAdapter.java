/*
 * Adapts a list of plain data objects to RecyclerView rows whose view types come from an
 * ItemTypeManager. getItemViewType maps the adapter position to a data index, fetches that object
 * and asks the manager for its type. onCreateViewHolder instantiates the AbsViewHolder class
 * registered for the type, inflates it and attaches the type's DisplayItemHelper. Binding and
 * window attach and detach events are then forwarded to that helper. Subclasses supply data
 * access, position mapping and list edits, and the empty view follows the list size.
 */
package com.ixvirio.recycleradapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 数据类型
 */
public abstract class AbsRegisterRecyclerViewAdapter<T>
        extends RecyclerView.Adapter<AbsViewHolder.RecyclerViewViewHolder> {
    /**
     * Data List
     */
    protected List<T> dataList = new ArrayList<>();

    protected final Activity activity;

    protected final RecyclerView recyclerView;

    private View emptyView;
    private boolean isShowEmpty;

    /**
     * Keyed by the type it assigns, this also holds the holder class and the DisplayItemHelper
     * used to create and bind rows.
     */
    protected ItemTypeManager<T> itemTypeManager;

    public Activity getActivity() {
        return activity;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * A null list is allowed and leaves the adapter empty; a non-null one is copied with addAll.
     */
    public AbsRegisterRecyclerViewAdapter(Activity activity,
                                          ItemTypeManager<T> itemTypeManager,
                                          RecyclerView recyclerView, List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        this.activity = activity;
        this.itemTypeManager = itemTypeManager;
        this.recyclerView = recyclerView;
    }

    public AbsRegisterRecyclerViewAdapter(Activity activity,
                                          ItemTypeManager<T> itemTypeManager,
                                          RecyclerView recyclerView) {
        this(activity, itemTypeManager, recyclerView, null);
    }

    /**
     * Shows the empty view when the list is null or empty and hides it otherwise, remembering the
     * choice for setEmptyView.
     */
    public void updateEmptyView() {
        if (dataList != null && dataList.size() != 0) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            isShowEmpty = false;
        } else {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            isShowEmpty = true;
        }
    }

    @Override
    public AbsViewHolder.RecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // viewType comes from itemTypeManager.getTypeByData and keys both sparse arrays: the
            // holder class and its DisplayItemHelper. The holder class needs an accessible
            // no-argument constructor. On failure an IllegalStateException is thrown.
            AbsViewHolder absViewHolder = itemTypeManager.getViewHolderClassSparseArray().get(viewType).newInstance();
            // The helper must be attached before returning, because binding and the attach and
            // detach callbacks all reach it through holder.absViewHolder.
            AbsViewHolder.RecyclerViewViewHolder recyclerViewViewHolder = absViewHolder.onCreateViewHolder(activity, parent);
            absViewHolder.setDisplayItemHelper(itemTypeManager.getDisplayHelperSparseArray().get(viewType));
            return recyclerViewViewHolder;
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create view holder for view type " + viewType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create view holder for view type " + viewType, e);
        }
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, whose library
     * default would otherwise call this one.
     */
    @Override
    public void onBindViewHolder(AbsViewHolder.RecyclerViewViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder.RecyclerViewViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The data index serves both to fetch the data and as the position handed to the helper,
        // together with this adapter and the payloads.
        holder.absViewHolder.getDisplayItemHelper()
                .onBindViewHolder(activity, holder.absViewHolder, getDataByIndex(getDataIndexByAdapterPos(position)),
                        getDataIndexByAdapterPos(position), this, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the data object that the position maps to.
        return itemTypeManager.getTypeByData(getDataByIndex(getDataIndexByAdapterPos(position)));
    }

    protected abstract T getDataByIndex(int position);

    /**
     * @param dataIndex data index
     */
    public abstract int getAdapterPosByDataIndex(int dataIndex);

    /**
     * @param adapterPos RecyclerView adapter position
     */
    public abstract int getDataIndexByAdapterPos(int adapterPos);

    public abstract void addList(List<T> tList);

    public abstract void addList(List<T> tList, int pos);

    public abstract void addItem(int pos, T item, boolean isRefreshAll);

    public abstract void deleteItem(int pos);

    public abstract void setList(List<T> tList);

    /**
     * A null view is ignored; otherwise the visibility last chosen by updateEmptyView is applied
     * at once.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            this.emptyView = emptyView;
            if (isShowEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AbsViewHolder.RecyclerViewViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets the helper registered for this row's type react when the row enters the window; the
        // detach override below does the same on leaving.
        holder.absViewHolder.getDisplayItemHelper().onViewAttachedToWindow(holder.absViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AbsViewHolder.RecyclerViewViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.absViewHolder.getDisplayItemHelper().onViewDetachedFromWindow(holder.absViewHolder);
    }

    @Override
    public void onViewRecycled(@NonNull AbsViewHolder.RecyclerViewViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
