package com.ixvirio.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with per-type binding. The adapter creates one instance per RecyclerView holder and binds
 * it through the DisplayItemHelper registered for its view type.
 */
public abstract class AbsViewHolder {
    public View itemView;
    private Context context;
    private RecyclerViewViewHolder recyclerViewViewHolder;
    private DisplayItemHelper displayItemHelper;

    /**
     * 与AbsViewHolder对应的RecycleViewHolder。
     */
    public static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {
        public AbsViewHolder absViewHolder;

        public RecyclerViewViewHolder(View itemView, AbsViewHolder absViewHolder) {
            super(itemView);
            this.absViewHolder = absViewHolder;
        }
    }

    /**
     * Return the current position of the ViewHolder in the RecyclerView.
     *
     * @return The current position of the ViewHolder in the RecyclerView.
     */
    public int getLayoutPosition() {
        // This and the position, id and recycling accessors below delegate to the RecyclerView
        // holder. They only work after onCreateViewHolder has run.
        return this.recyclerViewViewHolder.getLayoutPosition();
    }

    /**
     * Returns the position of the ViewHolder in terms of the latest layout pass.
     *
     * @return The adapter position of the ViewHolder when the layout pass has started.
     */
    public int getAdapterPosition() {
        return this.recyclerViewViewHolder.getAdapterPosition();
    }

    /**
     * Returns the previously computed position of this item before the latest {@link
     * RecyclerView.Adapter#notifyDataSetChanged()} or {@link RecyclerView.Adapter#notifyItemRangeChanged(int, int)} call.
     *
     * @return The previously obtained position of this ViewHolder before the layout start.
     */
    public int getOldPosition() {
        return this.recyclerViewViewHolder.getOldPosition();
    }

    /**
     * Return the id for this viewholder.
     *
     * @return The id for this viewholder.
     */
    public long getItemId() {
        return this.recyclerViewViewHolder.getItemId();
    }

    /**
     * Return the type for this viewholder.
     *
     * @return The type for this viewholder.
     */
    public int getItemViewType() {
        return this.recyclerViewViewHolder.getItemViewType();
    }

    /**
     * Sets whether the ViewHolder is recyclable.
     *
     * @param recyclable True, if this ViewHolder should be recyclable or false otherwise.
     */
    public void setIsRecyclable(boolean recyclable) {
        this.recyclerViewViewHolder.setIsRecyclable(recyclable);
    }

    /**
     * Returns whether the ViewHolder can be recycled.
     *
     * @return True if ViewHolder is recyclable or false otherwise.
     */
    public boolean isRecyclable() {
        return this.recyclerViewViewHolder.isRecyclable();
    }

    /**
     * @return The context of this contoller.
     */
    protected Context getContext() {
        return this.context;
    }

    /**
     * @return The root view of this contoller.
     */
    public View getItemView() {
        return this.itemView;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(@NonNull View view);

    public final RecyclerViewViewHolder onCreateViewHolder(Context context, ViewGroup container) {
        // context is set before initView so subclasses can call getContext while looking up views.
        this.context = context;
        // attachToRoot is false: the container only supplies layout params, and RecyclerView adds
        // the view itself.
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        initView(itemView);
        // Keeps the back-reference used by the delegating accessors; RecyclerViewViewHolder links
        // the other way.
        return recyclerViewViewHolder = new RecyclerViewViewHolder(itemView, this);
    }

    public DisplayItemHelper getDisplayItemHelper() {
        return displayItemHelper;
    }

    /**
     * The adapter sets this right after the holder is created. Until then getDisplayItemHelper
     * returns null.
     */
    public void setDisplayItemHelper(DisplayItemHelper displayItemHelper) {
        this.displayItemHelper = displayItemHelper;
    }
}
