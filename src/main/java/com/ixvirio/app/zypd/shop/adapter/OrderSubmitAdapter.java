/*
 * Drives a RecyclerView of order-submission sections whose kinds come from each
 * OrderSubmitDetailsEntity's item type: a title, color options, other options, and a
 * quantity-and-notes block. onCreateViewHolder maps the type to one of four holders.
 * onBindViewHolder passes each holder the entity at that position together with selection state
 * held by the adapter. The selected color key, selected other key and pay count live only here.
 * Holders read them during binding and report taps through OrderSubmitListen, and this class
 * changes those values only through its setters.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitDetailsEntity;

import java.util.List;

public class OrderSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; they must match what getItemType returns on the entities.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_COUNT_DESC = 3;
    private Context mContext;
    private List<OrderSubmitDetailsEntity> dataList;
    /**
     * Compared against each color's key during binding; it stays null until the setter is called.
     */
    private String selectColorKey;//选中的颜色ID
    /**
     * Starts empty, so no other option is highlighted until a key is set.
     */
    private String selectOtherKey = "";//选中的其他
    /**
     * Handed to the quantity holder on each bind; the holder's own increments reach this field
     * only if the listener calls setPayCount.
     */
    private int payCount = 1;//选择的数量 默认1
    private OrderSubmitAdapter.OrderSubmitListen orderSubmitListen;

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public void setOrderSubmitListen(OrderSubmitAdapter.OrderSubmitListen orderSubmitListen) {
        this.orderSubmitListen = orderSubmitListen;
    }

    public String getSelectColorKey() {
        return selectColorKey;
    }

    public void setSelectColorKey(String selectColorKey) {
        this.selectColorKey = selectColorKey;
    }

    public String getSelectOtherKey() {
        return selectOtherKey;
    }

    public void setSelectOtherKey(String selectOtherKey) {
        this.selectOtherKey = selectOtherKey;
    }

    public OrderSubmitAdapter(Context ctx, List<OrderSubmitDetailsEntity> data, OrderSubmitListen listen) {
        this.mContext = ctx;
        this.dataList = data;
        this.orderSubmitListen = listen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_TITLE) {
            vh = new OrderSubmitTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_list_title, parent, false));
        } else if (viewType == TYPE_COUNT_DESC) {
            vh = new OrderSubmitCountAndDescHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_count_desc, parent, false));
        } else if (viewType == TYPE_COLOR) {
            vh = new OrderSubmitColorPropListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_color_prop, parent, false));
        } else {
            vh = new OrderSubmitOtherPropListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_other_prop, parent, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, so it always follows the choice
        // made in onCreateViewHolder; the quantity holder ignores the entity at its position.
        if (holder instanceof OrderSubmitTitleHolder) {
            ((OrderSubmitTitleHolder) holder).render(mContext, dataList.get(position));
        } else if (holder instanceof OrderSubmitCountAndDescHolder) {
            ((OrderSubmitCountAndDescHolder) holder).render(mContext, payCount, orderSubmitListen);
        } else if (holder instanceof OrderSubmitColorPropListHolder) {
            ((OrderSubmitColorPropListHolder) holder).render(mContext, dataList.get(position), selectColorKey, orderSubmitListen);
        } else if (holder instanceof OrderSubmitOtherPropListHolder) {
            ((OrderSubmitOtherPropListHolder) holder).render(mContext, dataList.get(position), selectOtherKey, orderSubmitListen);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        LogUtil.d("getItemViewType: position {}", position);
        // The list entity decides the row kind; for example, an entity returning 3 is built as the
        // quantity-and-notes block.
        return dataList.get(position).getItemType();
    }

    /**
     * Taps from the holders; keys are the option keys from the entities, and count is the new
     * quantity, from 1 to 99.
     */
    public interface OrderSubmitListen {
        void colorPropClick(String key);

        void otherClick(String key);

        void updateCount(int count);
    }
}
