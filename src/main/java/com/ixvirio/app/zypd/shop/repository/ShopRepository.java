/*
 * Thin layer that every shop screen calls to reach the shop backend. Each method asks
 * ShopRemoteDataSource for an Observable, subscribes the caller's Subscriber to it, and hands the
 * resulting Subscription to addSubscription inherited from BaseRepository. Results and errors
 * therefore reach the caller only through the Subscriber's callbacks, and no method returns data
 * directly. The data source is passed both to the base class and kept here as a typed field so
 * these methods can call its shop-specific requests.
 */
package com.ixvirio.app.zypd.shop.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitEntity;

import rx.Subscriber;

public class ShopRepository extends BaseRepository {

    private final ShopRemoteDataSource mRemoteDataSource;

    /**
     * The same data source object is given to the base constructor and stored locally.
     */
    public ShopRepository(ShopRemoteDataSource shopRemoteDataSource) {
        super(shopRemoteDataSource);
        mRemoteDataSource = shopRemoteDataSource;
    }

    public void getShopType(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getShopType().subscribe(subscriber));
    }

    public void getShopDetail(String pid, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getShopDetail(pid).subscribe(subscriber));
    }

    public void doWish(String pid, int logic, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doWish(pid, logic).subscribe(subscriber));
    }

    public void getWishList(long lastMs, Subscriber subscriber) {
        // lastMs is passed through unchanged; callers send 0 for the first page and the last
        // item's ms for later pages.
        addSubscription(mRemoteDataSource.getWishList(lastMs).subscribe(subscriber));
    }

    public void getOrderList(long lastFlag, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getOrderList(lastFlag).subscribe(subscriber));
    }

    public void doOrderExchangeCheck(String pid, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doOrderExchangeCheck(pid).subscribe(subscriber));
    }

    public void doOrderSubmit(OrderSubmitEntity orderSubmitEntity, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doOrderSubmit(orderSubmitEntity).subscribe(subscriber));
    }

    public void doOrderApprove(long orderId, boolean result, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doOrderApprove(orderId, result).subscribe(subscriber));
    }

    public void getOrderDetail(long orderId, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getOrderDetail(orderId).subscribe(subscriber));
    }

    public void doOrderDel(long orderId, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doOrderDel(orderId).subscribe(subscriber));
    }
}
