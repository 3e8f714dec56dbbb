/*
 * Wraps the shop and order endpoints of ShopApi as one data source. Each method forwards its
 * arguments to a single api call and returns that call's RxJava Observable as it is, with no
 * mapping, caching, retry or scheduling added here. The same api instance goes to the base class
 * and is also kept as a typed field for these calls.
 */
package com.ixvirio.app.zypd.shop.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.entity.OrderDetailEntity;
import com.ixvirio.app.zypd.shop.repository.entity.OrderListEntity;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopTypeEntity;
import com.ixvirio.app.zypd.shop.repository.entity.WishListEntity;

import rx.Observable;

public class ShopRemoteDataSource extends BaseRemoteDatasource {
    /**
     * Typed reference to the instance passed to super, so ShopApi methods can be called without a
     * cast.
     */
    private final ShopApi api;

    public ShopRemoteDataSource(ShopApi api) {
        super(api);
        this.api = api;
    }

    public Observable<ShopTypeEntity> getShopType() {
        return api.getShopType();
    }

    /**
     * The first argument sent to obtainShopDetail is always the literal 0, so callers can supply
     * only pid.
     */
    public Observable<ShopDetailEntity> getShopDetail(String pid) {
        return api.obtainShopDetail(0, pid);
    }

    /**
     * logic is passed through unchanged, and no range check is made here.
     */
    public Observable<String> doWish(String pid, int logic) {
        return api.doWish(pid, logic);
    }

    public Observable<WishListEntity> getWishList(long lastMs) {
        return api.getWishList(lastMs);
    }

    public Observable<OrderListEntity> getOrderList(long lastFlag) {
        return api.getOrderList(lastFlag);
    }

    public Observable<String> doOrderExchangeCheck(String pid) {
        return api.doOrderExchangeCheck(pid);
    }
    public Observable<String> doOrderSubmit(OrderSubmitEntity submitEntity) {
        return api.doOrderSubmit(submitEntity);
    }

    public Observable<String> doOrderApprove(long id,boolean isApprove) {
        return api.doOrderApprove(id,isApprove);
    }

    public Observable<OrderDetailEntity> getOrderDetail(long id) {
        return api.getOrderDetail(id);
    }

    public Observable<String> doOrderDel(long id) {
        return api.doOrderDel(id);
    }



}
