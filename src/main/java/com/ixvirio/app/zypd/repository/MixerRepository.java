/*
 * Forwards the settings-config, invite-submit and address-list requests to MixerRemoteDataSource,
 * subscribing the caller's Subscriber to each Observable and registering the Subscription through
 * addSubscription. Also exposes a shared date formatter as a public static field.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.MixerRemoteDataSource;

import java.text.SimpleDateFormat;

import rx.Subscriber;

public class MixerRepository extends BaseRepository{
    private final MixerRemoteDataSource mRemoteDataSource;
    /**
     * One instance shared by every caller; HH makes the hour a 24-hour value, so afternoon times
     * read 13 to 23.
     */
    public final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MixerRepository(MixerRemoteDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    public void getLogicSettingConfig(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getLogicSettingConfig().subscribe(subscriber));
    }

    /**
     * inviteCode is forwarded unchecked; null or empty handling is left to the data source.
     */
    public void submitInvite(String inviteCode, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.submitInvite(inviteCode).subscribe(subscriber));
    }

    /**
     * Takes no arguments; the Subscriber receives whatever list the data source emits.
     */
    public void getAddressList(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getAddressList().subscribe(subscriber));
    }

}
