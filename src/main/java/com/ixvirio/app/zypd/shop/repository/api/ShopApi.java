package com.ixvirio.app.zypd.shop.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.shop.repository.entity.OrderDetailEntity;
import com.ixvirio.app.zypd.shop.repository.entity.OrderListEntity;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitEntity;
import com.ixvirio.app.zypd.shop.repository.entity.SearchBoxEntity;
import com.ixvirio.app.zypd.shop.repository.entity.SearchContactWordsEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopListEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopTypeEntity;
import com.ixvirio.app.zypd.shop.repository.entity.WishListEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Builds the shop, wish and order requests for the shop backend. Each endpoint path below is
 * joined to the executor's server address by createUrl, and each request method puts its arguments
 * into a parameter map keyed by the names the backend expects. The method then returns the
 * executor's Observable, which is typed to the entity class the response is decoded into. Only
 * getShopType uses GET, and it sends no parameters; all the other methods use POST. doOrderSubmit
 * alone builds its parameters by serialising an entity rather than filling a map by hand.
 */
public class ShopApi extends BaseApi {

    /**
     * 商品分类
     */
    public static final String SHOP_CLASS_URL = "/zypd_trade/v1/goods/get_class";

    /**
     * 商品列表
     */
    public static final String SHOP_LIST_URL = "/zypd_trade/v1/goods/get_list_by_class";

    /**
     * 商品详情
     */
    public static final String SHOP_DETAIL_URL = "/zypd_trade/v1/goods/get_detail";

    /**
     * 搜索框信息
     */
    public static final String SEARCH_BOX_URL = "/zypd_trade/v1/search/get_box_info";

    /**
     * 搜索框联想内容
     */
    public static final String SEARCH_CONTENT_URL = "/zypd_trade/v1/search/contact_words";

    /**
     * 搜索内容
     */
    public static final String SEARCH_SHOP_URL = "/zypd_trade/v1/search/do";

    /**
     * 心愿操作url
     */
    public static final String WISH_DO_URL = "/zypd_trade/v1/wish/do";

    /**
     * 心愿列表
     */
    public static final String WISH_LIST_URL = "/zypd_trade/v1/wish/list";

    /**
     * 获取订单列表
     */
    public static final String ORDER_LIST_URL = "/zypd_trade/v1/order/list";

    /**
     * 兑换订单是否还能兑换
     */
    public static final String ORDER_EXCHANGE_CHECK = "/zypd_trade/v1/order/exchange_check";

    /**
     * 提交兑换
     */
    public static final String ORDER_SUBMIT = "/zypd_trade/v1/order/submit";

    /**
     * 訂单管理
     */
    public static final String ORDER_APPROVE = "/zypd_trade/v1/order/approve";

    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL = "/zypd_trade/v1/order/detail";

    /**
     * 删除订单
     */
    public static final String ORDER_DEL = "/zypd_trade/v1/order/del";

    @Override
    protected String createUrl(String path) {
        // Paths start with a slash, so they are appended directly after the server address.
        return httpExecutor.getServerAddress() + path;
    }

    public Observable<ShopTypeEntity> getShopType() {
        // A null parameter map is passed because the category list takes no arguments.
        return httpExecutor.getWithObservable(createUrl(SHOP_CLASS_URL), null, ShopTypeEntity.class, false, false);
    }

    public Observable<ShopListEntity> obtainShopList(int classId, int limit, int offset) {
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("limit", limit);
        params.put("offset", offset);
        // Offset-based paging: limit is the page size and offset is the number of items to skip,
        // unlike the cursor used for wishes and orders.
        return httpExecutor.postWithObservable(createUrl(SHOP_LIST_URL), params, ShopListEntity.class, false, false);
    }

    public Observable<ShopDetailEntity> obtainShopDetail(int classId, String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // The detail, search box, search suggestion and search requests pass true as the last
        // executor flag, while the other requests pass false.
        return httpExecutor.postWithObservable(createUrl(SHOP_DETAIL_URL), params, ShopDetailEntity.class, false, true);
    }

    public Observable<SearchBoxEntity> obtainSearchBox() {
        return httpExecutor.postWithObservable(createUrl(SEARCH_BOX_URL), null, SearchBoxEntity.class, false, true);
    }

    public Observable<SearchContactWordsEntity> obtainSearchWords(String words) {
        Map<String, Object> params = new HashMap<>();
        params.put("key_word", words);
        return httpExecutor.postWithObservable(createUrl(SEARCH_CONTENT_URL), params, SearchContactWordsEntity.class, false, true);
    }

    public Observable<ShopListEntity> obtainSearchShop(String words, int limit, int offset, int orderType, boolean hasCoupon) {
        Map<String, Object> params = new HashMap<>();
        params.put("key_word", words);
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("sort_type", orderType);
        // Every search argument is sent, including the sort type and the coupon filter, so callers
        // must always provide them.
        params.put("has_coupon", hasCoupon);

        return httpExecutor.postWithObservable(createUrl(SEARCH_SHOP_URL), params, ShopListEntity.class, false, true);
    }

    public Observable<String> doWish(String pid,int logic){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("logic", logic);
        // The response is decoded as a plain String, so callers receive the raw body rather than a
        // parsed entity.
        return httpExecutor.postWithObservable(createUrl(WISH_DO_URL), params, String.class, false, false);
    }

    public Observable<WishListEntity> getWishList(long lastMs){
        Map<String, Object> params = new HashMap<>();
        // last_ms is the wish-list paging cursor: 0 asks for the first page, and otherwise it is
        // the ms of the last item the caller already holds.
        params.put("last_ms", lastMs);
        return httpExecutor.postWithObservable(createUrl(WISH_LIST_URL), params, WishListEntity.class, false, false);
    }

    public Observable<OrderListEntity> getOrderList(long lastFlag){
        Map<String, Object> params = new HashMap<>();
        // last_flag plays the same cursor role for the order list that last_ms plays for the wish
        // list.
        params.put("last_flag", lastFlag);
        return httpExecutor.postWithObservable(createUrl(ORDER_LIST_URL), params, OrderListEntity.class, false, false);
    }

    public Observable<String> doOrderExchangeCheck (String pid){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        return httpExecutor.postWithObservable(createUrl(ORDER_EXCHANGE_CHECK), params, String.class, false, false);
    }

    public Observable<String> doOrderSubmit (OrderSubmitEntity orderSubmitEntity){
        // The entity is turned into JSON with gson and then converted back into parameters by
        // fromJson, so its serialised field names become the request keys.
        return httpExecutor.postWithObservable(createUrl(ORDER_SUBMIT), fromJson(gson.toJson(orderSubmitEntity)), String.class, false, false);
    }

    public Observable<String> doOrderApprove (long orderId, boolean result){
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        // Example: approving order 42 sends id 42 and approve true, and rejecting it sends approve
        // false.
        params.put("approve", result);
        return httpExecutor.postWithObservable(createUrl(ORDER_APPROVE), params, String.class, false, false);
    }

    public Observable<OrderDetailEntity> getOrderDetail(long orderId){
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        // The order detail, approve and delete requests all identify the order by its numeric id
        // under the key "id".
        return httpExecutor.postWithObservable(createUrl(ORDER_DETAIL), params, OrderDetailEntity.class, false, false);
    }

    public Observable<String> doOrderDel(long orderId){
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        return httpExecutor.postWithObservable(createUrl(ORDER_DEL), params, String.class, false, false);
    }
}
