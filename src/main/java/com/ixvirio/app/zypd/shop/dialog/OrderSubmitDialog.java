/*
 * A bottom popup for ordering one shop item: the user picks a color option, an optional other
 * option and a count, and sees the matching picture, points price and delivery address before
 * submitting. onCreate must run initView first, because bindListen and initData both use the bound
 * views. initData computes a picture and price before the list adapter exists, shows a locally
 * known address and then refreshes it from the server, and finally builds the adapter. Adapter
 * callbacks feed each selection change back into checkPrice and checkPicUrl, then re-render the
 * header and list. The dialog registers on EventBus in initView and unregisters in onDismiss,
 * receiving address choices through onSelectAddress.
 */
package com.ixvirio.app.zypd.shop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.R;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.zypd.event.AddressSelectEvent;
import com.ixvirio.app.zypd.repository.entity.AddressListEntity;
import com.ixvirio.app.zypd.shop.adapter.OrderSubmitAdapter;
import com.ixvirio.app.zypd.shop.common.Address;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.repository.ShopRepository;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitDetailsEntity;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressSelectEvent so an address chosen elsewhere can be pushed into this dialog
 * while it is registered.
 */
public class OrderSubmitDialog extends BottomPopupView implements AddressSelectEvent {

    private ImageView ivClose;
    private ShapedImageView ivPicUrl;
    private TextView tvPayPrice;
    private ConstraintLayout ctlAddress;
    private ImageView ivAddress;
    private ImageView ivArrow;
    private ConstraintLayout ctlSelectAddress;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvAddressDetail;
    private TextView tvNoAddress;
    private ConstraintLayout ctlSubmit;
    private TextView tvSubmit;
    private RecyclerView rvDetail;

    private OrderSubmitAdapter orderSubmitAdapter;
    private ShopDetailEntity shopDetailEntity;
    /**
     * Recycler rows, filled once by initRendRvData; row type 0 is a title, 1 a color, 2 the
     * other-options block and 3 the bottom row.
     */
    private List<OrderSubmitDetailsEntity> dataList = new ArrayList<>();
    /**
     * These three SKU lists stay null when the detail entity has no SKU.
     */
    private List<ShopDetailEntity.SkuDTO.PriceDTO> priceDTOList;
    private List<ShopDetailEntity.SkuDTO.ColorsDTO> colorsDTOList;
    private List<ShopDetailEntity.SkuDTO.OthersDTO> othersDTOList;

    private OrderSubmitCallback submitCallback;

    private ShopRepository shopRepository;

    /**
     * Picture shown in the header and in the image viewer; checkPicUrl only overwrites it, it
     * never clears it.
     */
    private String picUrl;
    /**
     * Header price text; once the adapter exists it is the matched SKU score multiplied by the
     * count and formatted.
     */
    private String tipPrice;

    /**
     * Null means no address is known, which makes renderAddress show the empty state and
     * doOrderSubmit refuse to submit.
     */
    private AddressListEntity.ListDTO addressInfo;

    public interface OrderSubmitCallback {
        void orderSubmitSuccess();
    }

    public OrderSubmitDialog(Context context, ShopDetailEntity detailEntity, OrderSubmitCallback callback) {
        super(context);
        shopDetailEntity = detailEntity;
        submitCallback = callback;
        if (detailEntity.getSku() != null) {
            priceDTOList = detailEntity.getSku().getPrice();
            colorsDTOList = detailEntity.getSku().getColors();
            othersDTOList = detailEntity.getSku().getOthers();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_order_submit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        bindListen();
        initData();
    }

    /**
     * Undoes the EventBus registration made in initView, so a dismissed dialog no longer reacts to
     * address events.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        EventBus.unregister(this);
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivPicUrl = findViewById(R.id.iv_pic_url);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        ctlAddress = findViewById(R.id.ctl_address);
        ivAddress = findViewById(R.id.iv_address);
        ivArrow = findViewById(R.id.iv_arrow);
        ctlSelectAddress = findViewById(R.id.ctl_select_address);
        tvAddressName = findViewById(R.id.tv_address_name);
        tvAddressPhone = findViewById(R.id.tv_address_phone);
        tvAddressDetail = findViewById(R.id.tv_address_detail);
        tvNoAddress = findViewById(R.id.tv_no_address);
        ctlSubmit = findViewById(R.id.ctl_submit);
        tvSubmit = findViewById(R.id.tv_submit);

        rvDetail = findViewById(R.id.rv_detail);

        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        EventBus.register(this);
    }

    /**
     * checkPicUrl and checkPrice run here while orderSubmitAdapter is still null, so they use the
     * default color and the raw getTipPrice; the header keeps that uncounted price until the first
     * adapter callback.
     */
    private void initData() {
        shopRepository = new ShopRepository(new ShopRemoteDataSource(new ShopApi()));
        checkPicUrl();
        checkPrice();
        renderBaseData();

        // The default address is shown at once; loadAddress(0) then refetches and shows the
        // default again.
        addressInfo = Address.getDefaultAddressInfo();
        renderAddress();
        loadAddress(0);
        initRendRvData();
    }

    /**
     * With id > 0 the address with that id is looked up after the remote fetch, otherwise the
     * default; a null lookup result shows the no-address view.
     */
    private void loadAddress(long id) {
        Address.fetchAddressRemote(new Address.FetchAddressCallback() {
            @Override
            public void onSuccess() {
                if (id > 0) {
                    addressInfo = Address.getShopAddressById(id);
                } else {
                    addressInfo = Address.getDefaultAddressInfo();
                }
                renderAddress();
            }
        });
    }

    /**
     * Key source: the default color while the adapter is missing, the adapter's selection
     * afterwards. An empty key falls back to the first preview picture.
     */
    private void checkPicUrl() {
        String selectKey = shopDetailEntity.getDefaultColorProp();
        if (orderSubmitAdapter != null) {
            selectKey = orderSubmitAdapter.getSelectColorKey();
        }
        if (TextUtils.isEmpty(selectKey)) {
            picUrl = shopDetailEntity.getPreviewPics().get(0);
            return;
        }
        // Takes the first color whose key matches and whose image is non-empty; if that color has
        // no image, picUrl keeps its earlier value and only falls back to the first preview when
        // it is still empty.
        for (int i = 0; i < colorsDTOList.size(); i++) {
            if (selectKey.equals(colorsDTOList.get(i).getKey())) {
                if (!TextUtils.isEmpty(colorsDTOList.get(i).getImg())) {
                    picUrl = colorsDTOList.get(i).getImg();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(picUrl)) {
            picUrl = shopDetailEntity.getPreviewPics().get(0);
        }
    }

    /**
     * Returns the entity's base price unformatted until the adapter exists.
     */
    private void checkPrice() {
        tipPrice = shopDetailEntity.getTipPrice();
        if (orderSubmitAdapter == null) {
            return;
        }
        // Builds the SKU property string as "color" or "color;other", matching the format of
        // PriceDTO.getProperties.
        String properties = orderSubmitAdapter.getSelectColorKey();
        if (!TextUtils.isEmpty(orderSubmitAdapter.getSelectOtherKey())) {
            properties += ";" + orderSubmitAdapter.getSelectOtherKey();
        }
        LogUtil.d("checkPrice: properties-> {}", properties);
        // No break, so when several entries match, the last one's score wins; with no match the
        // base price is kept.
        for (int i = 0; priceDTOList != null && i < priceDTOList.size(); i++) {
            if (priceDTOList.get(i).getProperties().equals(properties)) {
                tipPrice = priceDTOList.get(i).getScore();
            }
        }

        // The score times the count is truncated, not rounded, to at most two decimals; for
        // example "12.5" times 3 gives "37.5", "1.999" times 1 gives "1.99" and "10" times 2 gives
        // "20". A non-numeric score is caught and left uncounted.
        try {
            BigDecimal count = BigDecimal.valueOf(Double.parseDouble(tipPrice)).multiply(BigDecimal.valueOf(orderSubmitAdapter.getPayCount()));
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            tipPrice = decimalFormat.format(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the current picUrl and tipPrice into the header image, the price text and the submit
     * button label, so it must run after checkPrice and checkPicUrl.
     */
    private void renderBaseData() {
        GlideApp.with(ivPicUrl)
                .load(new GlideUriBuilder(picUrl).build())
                .into(ivPicUrl);
        tvPayPrice.setText(tipPrice);
        tvSubmit.setText("提交订单" + tipPrice + "积分");
    }

    /**
     * With 2 colors and some other options the rows are title, color, color, title, others block,
     * bottom, six in all; the bottom row is always added.
     */
    private void initRendRvData() {
        if (colorsDTOList != null && colorsDTOList.size() > 0) {
            OrderSubmitDetailsEntity.OrderSubmitListTitleDTO titleDTO;
            titleDTO = new OrderSubmitDetailsEntity.OrderSubmitListTitleDTO("颜色分类  (" + shopDetailEntity.getSku().getColors().size() + ")");
            // item types: 0 title, 1 color, 2 other, 3 bottom
            dataList.add(new OrderSubmitDetailsEntity(titleDTO, 0));

            for (int i = 0; i < colorsDTOList.size(); i++) {
                dataList.add(new OrderSubmitDetailsEntity(colorsDTOList.get(i), 1));
            }
        }
        if (othersDTOList != null && othersDTOList.size() > 0) {
            dataList.add(new OrderSubmitDetailsEntity(new OrderSubmitDetailsEntity.OrderSubmitListTitleDTO("其他分类"), 0));
            OrderSubmitDetailsEntity.OrderSubmitOtherDTO otherDTO = new OrderSubmitDetailsEntity.OrderSubmitOtherDTO(othersDTOList);

            dataList.add(new OrderSubmitDetailsEntity(otherDTO, 2));
        }
        dataList.add(new OrderSubmitDetailsEntity(3));
        LogUtil.d("OrderSubmitDialog: dataList Size-> {}", dataList.size());
        // Each callback changes the adapter state first, then recomputes, re-renders the header
        // and refreshes every row so selection highlights update.
        orderSubmitAdapter = new OrderSubmitAdapter(getContext(), dataList, new OrderSubmitAdapter.OrderSubmitListen() {
            @Override
            public void updateCount(int count) {
                orderSubmitAdapter.setPayCount(count);
                checkPrice();
                renderBaseData();
                orderSubmitAdapter.notifyDataSetChanged();
            }

            @Override
            public void colorPropClick(String key) {
                // Tapping the selected color again clears it to an empty string, which makes
                // checkPicUrl fall back to the first preview picture.
                if (key.equals(orderSubmitAdapter.getSelectColorKey())) {
                    orderSubmitAdapter.setSelectColorKey("");
                } else {
                    orderSubmitAdapter.setSelectColorKey(key);
                }
                checkPrice();
                checkPicUrl();
                renderBaseData();
                orderSubmitAdapter.notifyDataSetChanged();
            }

            @Override
            public void otherClick(String key) {
                // Same toggle for the other option; checkPicUrl and checkPrice are independent, so
                // their order here does not matter.
                if (key.equals(orderSubmitAdapter.getSelectOtherKey())) {
                    orderSubmitAdapter.setSelectOtherKey("");
                } else {
                    orderSubmitAdapter.setSelectOtherKey(key);
                }

                checkPicUrl();
                checkPrice();
                renderBaseData();
                orderSubmitAdapter.notifyDataSetChanged();
            }
        });
        // The defaults are applied after construction but before the adapter is attached, so the
        // first bind already shows them.
        orderSubmitAdapter.setSelectColorKey(shopDetailEntity.getDefaultColorProp());
        orderSubmitAdapter.setSelectOtherKey(shopDetailEntity.getDefaultOtherProp());
        rvDetail.setAdapter(orderSubmitAdapter);
    }

    /**
     * True only when a color is selected and, if other options exist, one of them is selected as
     * well.
     */
    private boolean needCheckPrice() {
        if (TextUtils.isEmpty(orderSubmitAdapter.getSelectColorKey())) {
            return false;
        }

        if (othersDTOList != null && othersDTOList.size() > 0) {
            return !TextUtils.isEmpty(orderSubmitAdapter.getSelectOtherKey());
        }
        return true;
    }

    /**
     * Switches between the no-address text and the name, phone and address block.
     */
    private void renderAddress() {
        if (addressInfo != null) {
            tvNoAddress.setVisibility(View.GONE);
            ctlSelectAddress.setVisibility(View.VISIBLE);

            tvAddressName.setText(addressInfo.getName());
            tvAddressPhone.setText(addressInfo.getPhone());
            tvAddressDetail.setText(addressInfo.getShowAddress());
        } else {
            tvNoAddress.setVisibility(View.VISIBLE);
            ctlSelectAddress.setVisibility(View.GONE);
        }
    }

    private void bindListen() {
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ctlAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen's route is read from the app's SharedPreferences; any failure
                // while building or starting the route is printed and swallowed, leaving the
                // dialog open.
                String shoppingAddress = SPTools.getAppSP().getString("trade_shopping_address", "");
                try {
                    Router.createStationWithUri(shoppingAddress).start(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ctlSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOrderSubmit();
            }
        });

        ivPicUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a full-screen viewer of the current picUrl from the header image, with
                // saving turned off.
                new XPopup.Builder(getContext())
                        .asImageViewer(ivPicUrl, picUrl, new SmartGlideImageLoader())
                        .isShowSaveButton(false)
                        .show();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: admin accounts
     * are refused, then a missing address, a missing color, and a missing other option when other
     * options exist.
     */
    private void doOrderSubmit() {
        if (AccountManager.isAdmin()) {
            TipsToastTools.showToast("只有宝贝账号可以操作");
            return;
        }
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getShowAddress())) {
            TipsToastTools.showToast("请填写收件地址");
            return;
        }

        if (TextUtils.isEmpty(orderSubmitAdapter.getSelectColorKey())) {
            TipsToastTools.showToast("请选择颜色分类");
            return;
        }

        if (othersDTOList != null && othersDTOList.size() > 0) {
            if (TextUtils.isEmpty(orderSubmitAdapter.getSelectOtherKey())) {
                TipsToastTools.showToast("请选择其他分类");
                return;
            }
        }
        OrderSubmitEntity orderSubmitEntity = new OrderSubmitEntity();
        orderSubmitEntity.setPid(shopDetailEntity.getPid());
        orderSubmitEntity.setCount(orderSubmitAdapter.getPayCount());
        orderSubmitEntity.setColorPropKey(orderSubmitAdapter.getSelectColorKey());
        orderSubmitEntity.setOtherPropKey(orderSubmitAdapter.getSelectOtherKey());
        orderSubmitEntity.setAddressInfo(addressInfo);
        // The loading dialog is closed on both success and error, so no path leaves it showing.
        LoadingDialogUtils.showDialog("请稍候...");
        shopRepository.doOrderSubmit(orderSubmitEntity, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                // On success, other listeners are notified on the main thread first, then the
                // caller's callback runs, then this popup closes.
                EventBus.postMain(OrderSubmitSuccessEvent.class).orderSubmitSuccess();
                submitCallback.orderSubmitSuccess();
                OrderSubmitDialog.this.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingDialogUtils.dismiss();
                // HttpErrUtil builds the message; a toast appears only when it returns non-empty
                // text.
                String errMsg = HttpErrUtil.commonRequestErr(OrderSubmitDialog.this.getContext(), true, 662904, t);
                if (!TextUtils.isEmpty(errMsg)) {
                    TipsToastTools.showToast(errMsg);
                }
            }
        });
    }

    /**
     * Refetches the address list from the server before looking up the chosen id.
     */
    @Override
    public void onSelectAddress(long id) {
        loadAddress(id);
    }
}
