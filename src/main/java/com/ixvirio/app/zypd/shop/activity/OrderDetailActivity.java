/*
 * Shows one shop order and lets the viewer approve or refuse it. onCreate reads the order id from
 * the launch intent, binds the views and registers with EventBus, then fetches the detail through
 * ShopRepository; renderDetail redraws everything from the cached OrderDetailEntity each time it
 * changes. Approve calls doOrderApprove directly, while refuse passes through a confirm dialog
 * first; on success the local entity is changed, redrawn and an OrderStatusUpdateEvent is posted.
 * A pushed status update for the same order triggers a reload, an order submit success event
 * closes the screen, and onDestroy unregisters from EventBus.
 */
package com.ixvirio.app.zypd.shop.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.utils.extras.AndroidUtils;
import com.ixvirio.app.zypd.event.push.PushOrderStatusUpdateEvent;
import com.ixvirio.app.zypd.shop.constant.ShopConstant;
import com.ixvirio.app.zypd.shop.event.OrderStatusUpdateEvent;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.repository.ShopRepository;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.OrderDetailEntity;

/**
 * @Description: 订单详情
 */
public class OrderDetailActivity extends LoveTitleBarActivity implements OrderSubmitSuccessEvent, PushOrderStatusUpdateEvent {

    private ConstraintLayout ctlProductBase;
    private ShapedImageView shopImg;
    private TextView shopTitle;
    private TextView tvScore;
    private TextView tvProp;
    private TextView tvCount;
    private TextView tvStatus;
    private ConstraintLayout ctlDelivery;
    private TextView tvDeliveryTitle;
    private TextView tvDelivery;
    private TextView tvDeliveryCopy;
    private ConstraintLayout ctlBuyer;
    private TextView tvBuyerTitle;
    private TextView tvBuyer;
    private ConstraintLayout ctlAddress;
    private TextView tvAddressTitle;
    private TextView tvAddress;
    private ConstraintLayout ctlOrderId;
    private TextView tvOrderIdTitle;
    private TextView tvOrderId;
    private ConstraintLayout ctlApprove;
    private TopBarLayout tlTopbar;
    private TextView tvApprove;
    private TextView tvApproveRefused;

    private ShopRepository shopRepository;
    /**
     * Last detail received from the server, null until the first successful load; the click
     * handlers check it for null before use, and doOrderApprove changes it in place after a
     * successful request.
     */
    private OrderDetailEntity orderDetailEntity;

    /**
     * Id taken from the launch intent and sent with both the detail request and the approve
     * request; onOrderStatusUpdate compares pushed ids against orderDetailEntity.getId() rather
     * than this field.
     */
    private long orderId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView so that push and submit events stop reaching
        // this activity once it is destroyed.
        EventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarLightMode(this);
        // Read before initData because loadData sends this id with the very first request.
        orderId = Router.Zypd.getOrderDetailActivityStation(getIntent()).getId();
        // initView has to run first: loadData later renders into these views and bindListen
        // attaches listeners to them.
        initView();
        initData();
        bindListen();
    }

    private void initView() {
        topBarLayout.setTitle("订单详情").setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tlTopbar = findViewById(R.id.tl_topbar);
        ctlProductBase = findViewById(R.id.ctl_product_base);
        shopImg = findViewById(R.id.shop_img);
        shopTitle = findViewById(R.id.shop_title);
        tvScore = findViewById(R.id.tv_score);
        tvProp = findViewById(R.id.tv_prop);
        tvCount = findViewById(R.id.tv_count);
        tvStatus = findViewById(R.id.tv_status);
        ctlDelivery = findViewById(R.id.ctl_delivery);
        tvDeliveryTitle = findViewById(R.id.tv_delivery_title);
        tvDelivery = findViewById(R.id.tv_delivery);
        tvDeliveryCopy = findViewById(R.id.tv_delivery_copy);
        ctlBuyer = findViewById(R.id.ctl_buyer);
        tvBuyerTitle = findViewById(R.id.tv_buyer_title);
        tvBuyer = findViewById(R.id.tv_buyer);
        ctlAddress = findViewById(R.id.ctl_address);
        tvAddressTitle = findViewById(R.id.tv_address_title);
        tvAddress = findViewById(R.id.tv_address);
        ctlOrderId = findViewById(R.id.ctl_order_id);
        tvOrderIdTitle = findViewById(R.id.tv_order_id_title);
        tvOrderId = findViewById(R.id.tv_order_id);
        ctlApprove = findViewById(R.id.ctl_approve);
        tvApprove = findViewById(R.id.tv_approve);
        tvApproveRefused = findViewById(R.id.tv_approve_refused);

        // Registered before the first load finishes, so events can arrive while orderDetailEntity
        // is still null; onOrderStatusUpdate checks for that case.
        EventBus.register(this);
    }

    private void initData() {
        // Builds the chain api, remote data source, repository locally; it has to exist before
        // loadData or doOrderApprove use it.
        shopRepository = new ShopRepository(new ShopRemoteDataSource(new ShopApi()));

        loadData();
    }

    /**
     * Requests the detail for orderId. A null result is ignored, leaving any earlier entity and
     * views as they were, and a failure goes to HttpErrUtil with this activity as context.
     * onOrderStatusUpdate calls this again to refresh.
     */
    private void loadData() {
        shopRepository.getOrderDetail(orderId, new DefaultSubscriber<OrderDetailEntity>() {
            @Override
            public void onNext(OrderDetailEntity entity) {
                super.onNext(entity);
                if (null == entity) {
                    return;
                }
                // Stored before rendering because renderDetail reads only this field, not the
                // callback argument.
                orderDetailEntity = entity;
                renderDetail();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HttpErrUtil.commonRequestErr(OrderDetailActivity.this, true, 0, e);
            }
        });
    }

    private void bindListen() {
        // Image and title both open the product detail page for the order's pid; before data has
        // loaded the taps do nothing.
        shopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailEntity == null) {
                    return;
                }
                Router.Zypd.createShopDetailActivityStation()
                        .setPid(orderDetailEntity.getPid())
                        .start(OrderDetailActivity.this);
            }
        });
        shopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailEntity == null) {
                    return;
                }
                Router.Zypd.createShopDetailActivityStation()
                        .setPid(orderDetailEntity.getPid())
                        .start(OrderDetailActivity.this);
            }
        });

        // Approval goes straight to the request, while refusal first asks for confirmation in
        // showRefuseDialog.
        tvApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOrderApprove(true);
            }
        });
        tvApproveRefused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRefuseDialog();
            }
        });
        tvDeliveryCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailEntity == null) {
                    return;
                }
                // Copies the raw delivery string, without the trailing " |" that renderDetail adds
                // for display.
                AndroidUtils.copyToClipBoard(OrderDetailActivity.this, orderDetailEntity.getDelivery());
                TipsToastTools.showToast("复制成功");
            }
        });
    }

    /**
     * Redraws every view from orderDetailEntity, so it can run repeatedly after reloads and after
     * local status changes.
     */
    private void renderDetail() {
        GlideApp.with(shopImg)
                .load(new GlideUriBuilder(orderDetailEntity.getPicUrl()).build())
                .into(shopImg);
        shopTitle.setText(orderDetailEntity.getTitle());
        tvProp.setText(orderDetailEntity.getProp());
        tvScore.setText(orderDetailEntity.getScore());
        tvCount.setText(orderDetailEntity.getCount());
        // Status picks text and color from four ShopConstant values; any other status has no else
        // branch, so tvStatus keeps whatever text and color it showed before.
        if (orderDetailEntity.getStatus() == ShopConstant.ORDER_STATUS_FOR_AUDIT) {
            tvStatus.setText("提交成功，等待家长审核");
            tvStatus.setTextColor(Color.parseColor("#FE6C38"));
        } else if (orderDetailEntity.getStatus() == ShopConstant.ORDER_STATUS_FOR_CANCEL) {
            tvStatus.setText("家长取消订单");
            tvStatus.setTextColor(Color.parseColor("#999999"));
        } else if (orderDetailEntity.getStatus() == ShopConstant.ORDER_STATUS_FOR_APPROVE) {
            tvStatus.setText("家长审核通过！等待发货");
            tvStatus.setTextColor(Color.parseColor("#30D158"));
        } else if (orderDetailEntity.getStatus() == ShopConstant.ORDER_STATUS_FOR_DELIVER) {
            tvStatus.setText("平台已发货");
            tvStatus.setTextColor(Color.parseColor("#30D158"));
        }

        tvAddress.setText(orderDetailEntity.getAddress());
        // An empty or null delivery shows "-" and hides the copy button; otherwise a delivery of
        // "ABC123" is shown as "ABC123 |" with the copy button visible.
        tvDelivery.setText(TextUtils.isEmpty(orderDetailEntity.getDelivery()) ? "-" : orderDetailEntity.getDelivery() + " |");
        tvDeliveryCopy.setVisibility(TextUtils.isEmpty(orderDetailEntity.getDelivery()) ? View.GONE : View.VISIBLE);
        tvBuyer.setText(orderDetailEntity.getBuyer());
        tvOrderId.setText(orderDetailEntity.getOrderId());
        // The approve and refuse buttons show only while the entity's action flag is set;
        // doOrderApprove clears the flag locally, so they hide once a decision succeeds.
        ctlApprove.setVisibility(orderDetailEntity.isShowAction() ? View.VISIBLE : View.GONE);
    }

    private void showRefuseDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(AppUtils.currentActivity());
        dialog.setTitle("建议先与孩子沟通并达成共识，再考虑拒绝，以避免不必要的心理打击。");
        dialog.hasCancelButton();
        dialog.setCancelText("再想想");
        dialog.setConfirmText("拒绝兑换");
        dialog.setConfirmTextColor(Color.parseColor("#F95151"));
        dialog.setEnsureBold(true);
        // Only the confirm button sends the refusal; cancel just closes the dialog.
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();

            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                doOrderApprove(false);
            }
        });
        dialog.show();
    }

    /**
     * @param approve true为通过，false为驳回
     */
    private void doOrderApprove(final boolean approve) {
        // A loading dialog is shown for the request; both onNext and onError dismiss it.
        LoadingDialogUtils.showDialog("请稍候...");
        shopRepository.doOrderApprove(orderId, approve, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                // Approve writes status 2 and refuse writes 1 into the local entity without
                // reloading from the server; renderDetail then shows them through its ShopConstant
                // comparisons.
                int status = approve ? 2 : 1;
                orderDetailEntity.setStatus(status);
                orderDetailEntity.setShowAction(false);
                renderDetail();
                // Posts the change on the main thread through EventBus to OrderStatusUpdateEvent
                // receivers, carrying the intent's orderId and the new status.
                EventBus.postMain(OrderStatusUpdateEvent.class).orderStatusUpdate(orderId, status);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(OrderDetailActivity.this, true, 0, e);
            }
        });
    }

    @Override
    public void orderSubmitSuccess() {
        finish();
    }

    @Override
    public void onOrderStatusUpdate(long orderId) {
        if (orderDetailEntity == null || orderId != orderDetailEntity.getId()) {
            return;
        }
        loadData();
    }
}
