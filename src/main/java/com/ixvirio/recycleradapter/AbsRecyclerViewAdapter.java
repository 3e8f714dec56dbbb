/*
 * Turns a list of DisplayItem objects into RecyclerView rows whose views come from
 * AbsViewHolderCtrl subclasses chosen per item class. getItemViewType reads the controller class
 * from the item class's generic superclass, caches the pairing and registers the controller in a
 * list whose index becomes the view type. onCreateViewHolder later instantiates the class at that
 * index and inflates it with the activity, and onBindViewHolder hands that controller to the
 * item's onShow. A view type exists only after getItemViewType has seen an item of that class, and
 * RecyclerView asks for the type before creating a holder. Subclasses supply item access, position
 * mapping and list edits.
 */
package com.ixvirio.recycleradapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsRecyclerViewAdapter<T extends DisplayItem>
        extends RecyclerView.Adapter<AbsViewHolderCtrl.InnerRecyclerViewViewHolder> {
    /**
     * 当前RecyclerView逻辑上显示的内容
     */
    protected List<DisplayItem> displayItemList = new ArrayList<>();
    /**
     * 当前列表中所有DisplayItem对应的ViewHolderController
     */
    private final Map<Class<? extends DisplayItem>, Class<? extends AbsViewHolderCtrl>> displayAndViewHolderMap = new HashMap<>();
    /**
     * 当前列表中所有出现过的ViewHolderController
     */
    private final List<Class<? extends AbsViewHolderCtrl>> viewHolderControllerList = new ArrayList<>();

    protected final Activity activity;

    protected RecyclerView recyclerView;

    /**
     * Kept with isShowEmpty so that an empty view supplied after the list changed still gets the
     * visibility last decided by updateEmptyView.
     */
    private View emptyView;
    private boolean isShowEmpty;

    public Activity getActivity() {
        return activity;
    }

    public List<DisplayItem> getDisplayItemList() {
        return displayItemList;
    }

    protected AbsRecyclerViewAdapter(Activity activity) {
        this.activity = activity;
    }

    protected AbsRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * The list is copied with addAll, so it must not be null.
     */
    protected AbsRecyclerViewAdapter(Activity activity, List<T> list) {
        displayItemList.addAll(list);
        this.activity = activity;
    }

    /**
     * Shows the empty view when the list is null or has no items and hides it otherwise; with no
     * empty view set, only the flag changes.
     */
    public void updateEmptyView() {
        if (displayItemList != null && displayItemList.size() != 0) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            isShowEmpty = false;
        } else {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            isShowEmpty = true;
        }
    }

    @Override
    public AbsViewHolderCtrl.InnerRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index into viewHolderControllerList, which getItemViewType fills.
        // RecyclerView calls that before creating a holder of that type. The controller class
        // needs an accessible no-argument constructor. If it cannot be instantiated, an
        // IllegalStateException carrying the cause is thrown.
        try {
            AbsViewHolderCtrl viewHolderCtrl = viewHolderControllerList.get(viewType).newInstance();
            return viewHolderCtrl.inflate(activity, parent);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot instantiate view holder controller for view type " + viewType, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot instantiate view holder controller for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(AbsViewHolderCtrl.InnerRecyclerViewViewHolder holder, int position) {
        // The item receives the controller stored in the holder and the position mapped back
        // through getDisItemPosition, not the raw adapter position.
        getDisplayItem(position).onShow(activity, holder.recycleViewHolderController,
                getDisItemPosition(position), this);
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends AbsViewHolderCtrl> viewHolderCtrlClass =
                getViewHolderCtrlByDisplayItem(getDisplayItem(position));
        // The controller's index in the registration list is the view type; a failed lookup yields
        // null, for which indexOf returns -1.
        return viewHolderControllerList.indexOf(viewHolderCtrlClass);
    }

    /**
     * Checks the per-class cache first, else scans the type arguments of the item class's direct
     * generic superclass. For a superclass argument list of a controller class then a data class,
     * the controller matches, is cached and, if new, appended, so its view type equals the list
     * size before the append.
     */
    private Class<? extends AbsViewHolderCtrl> getViewHolderCtrlByDisplayItem(DisplayItem<? extends AbsViewHolderCtrl,
            ?> displayItem) {
        Class<? extends AbsViewHolderCtrl> displayCtrl = displayAndViewHolderMap.get(displayItem.getClass());

        if (displayCtrl == null) {
            Type genericType = displayItem.getClass().getGenericSuperclass();
            if (genericType instanceof ParameterizedType) {
                Type[] typeArr = ((ParameterizedType) genericType).getActualTypeArguments();
                for (Type aType : typeArr) {
                    // Only the first argument that is a plain Class is examined; the loop stops
                    // there whether or not it matched.
                    if (aType instanceof Class) {
                        if (AbsViewHolderCtrl.class.isAssignableFrom((Class<?>) aType)) {
                            displayAndViewHolderMap.put(displayItem.getClass(), (Class<? extends AbsViewHolderCtrl>) aType);
                            displayCtrl = (Class<? extends AbsViewHolderCtrl>) aType;
                            if (!viewHolderControllerList.contains(displayCtrl)) {
                                viewHolderControllerList.add(displayCtrl);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // A failed lookup is not cached, so it is repeated on every call for that item class.
        return displayCtrl;
    }

    protected abstract DisplayItem getDisplayItem(int pos);

    /**
     * @param disItemPos display item position
     */
    public abstract int getAdapterPosition(int disItemPos);

    /**
     * @param adapterPos RecyclerView adapter position
     */
    public abstract int getDisItemPosition(int adapterPos);

    /**
     * Subclasses decide how each edit is stored and which RecyclerView notifications it sends.
     */
    public abstract void addList(List<T> tList);

    public abstract void addItem(int pos, T item);

    public abstract void deleteItem(int pos);

    public abstract void setList(List<T> tList);

    public abstract void addList(List<T> tList, int pos);

    /**
     * A null view is ignored. The stored flag starts false, so a view set before any
     * updateEmptyView call is hidden.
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
}
