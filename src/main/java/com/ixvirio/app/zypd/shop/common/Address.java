/*
 * Keeps the user's address list in a process-wide static field that fetchAddressRemote fills and
 * the two lookups read. Until a fetch succeeds, or when the list is empty, the lookups return
 * null. Otherwise an id lookup falls back to the default address, and that in turn falls back to
 * the first entry. The callback runs only after a successful fetch; on failure the common error
 * handler is shown against the current activity and the previous list is kept.
 */
package com.ixvirio.app.zypd.shop.common;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.zypd.repository.MixerRepository;
import com.ixvirio.app.zypd.repository.api.MixerApi;
import com.ixvirio.app.zypd.repository.datasource.MixerRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.AddressListEntity;

public class Address {

    /**
     * Public and static, so any code can read or replace it; each successful fetch overwrites it.
     */
    public static AddressListEntity addressListEntity;

    public static void fetchAddressRemote(FetchAddressCallback callback) {
        // Each call builds its own repository chain, so nothing is shared between fetches.
        MixerRepository mMixerRepository = new MixerRepository(new MixerRemoteDataSource(new MixerApi()));
        mMixerRepository.getAddressList(new DefaultSubscriber<AddressListEntity>() {
            @Override
            public void onNext(AddressListEntity entity) {
                super.onNext(entity);
                // Stored before the callback runs, so callback code can use getDefaultAddressInfo
                // and getShopAddressById right away.
                addressListEntity = entity;
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The callback is not called on error, so callers waiting for onSuccess get no
                // signal of failure.
                HttpErrUtil.commonRequestErr(AppUtils.currentActivity(), true, 0 ,  e);
            }
        });
    }

    public interface FetchAddressCallback {
        void onSuccess();
    }

    /**
     * Returns the first entry flagged as default; if none is flagged it returns the first entry,
     * and it returns null only when nothing is loaded or the list is empty.
     */
    public static AddressListEntity.ListDTO getDefaultAddressInfo(){
        AddressListEntity.ListDTO itemInfo = null;
        if(addressListEntity == null|| addressListEntity.getList() == null || addressListEntity.getList().size() == 0){
            return itemInfo;
        }
        for(int i =0; i< addressListEntity.getList().size(); i++) {
            if(addressListEntity.getList().get(i).isIsDefault()){
                itemInfo = addressListEntity.getList().get(i);
                break;
            }
        }
        if(itemInfo == null){
            itemInfo = addressListEntity.getList().get(0);
        }
        return itemInfo;
    }

    /**
     * Exact id match first; e.g. id 7 with no such entry falls through to getDefaultAddressInfo,
     * so the result is non-null whenever the list has entries.
     */
    public static AddressListEntity.ListDTO getShopAddressById(long id){
        AddressListEntity.ListDTO itemInfo = null;
        if(addressListEntity == null|| addressListEntity.getList() == null || addressListEntity.getList().size() == 0){
            return itemInfo;
        }
        for(int i =0; i< addressListEntity.getList().size(); i++) {
            if(addressListEntity.getList().get(i).getId() == id){
                itemInfo = addressListEntity.getList().get(i);
                break;
            }
        }
        if(itemInfo == null){
            itemInfo = getDefaultAddressInfo();
        }
        return itemInfo;
    }
}
