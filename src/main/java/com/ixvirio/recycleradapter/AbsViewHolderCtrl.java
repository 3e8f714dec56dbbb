package com.ixvirio.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Any UI view controller class of RecycleView data item must derive from this class.
 * 应用场景：轻量级RecycleView的item使用AbsViewHolderCtrl，复杂场景使用AbsViewHolder。
 */
public abstract class AbsViewHolderCtrl {
    private Context context;
    private View rootView;

    /**
     * 与ViewHolderCtrl对应的RecycleViewHolder。
     */
    public static class InnerRecyclerViewViewHolder extends RecyclerView.ViewHolder {
        public final AbsViewHolderCtrl recycleViewHolderController;

        public InnerRecyclerViewViewHolder(View itemView, AbsViewHolderCtrl recycleViewHolderController) {
            super(itemView);
            this.recycleViewHolderController = recycleViewHolderController;
        }
    }

    //
    //  Access methods
    //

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
        return this.rootView;
    }


    /**
     * @return The layout id of the controller view.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(@NonNull View view);

    /**
     * Called once per created holder on a fresh controller instance, so each controller owns one
     * root view. context is stored before initView so getContext works there. The view is inflated
     * without attaching, and RecyclerView adds it.
     */
    public InnerRecyclerViewViewHolder inflate(Context context, ViewGroup container) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        initView(rootView);//初始化 获取控件
        return new InnerRecyclerViewViewHolder(rootView, this);
    }
}
