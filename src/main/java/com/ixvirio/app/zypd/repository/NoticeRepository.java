/*
 * Wraps the notice requests of NoticeRemoteDataSource: listing, unread count, marking one or all
 * read, and deleting one. Each method subscribes the caller's Subscriber to the data source's
 * Observable and registers the Subscription with BaseRepository.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.NoticeRemoteDataSource;

import rx.Subscriber;

public class NoticeRepository extends BaseRepository{
    private final NoticeRemoteDataSource mRemoteDataSource;

    public NoticeRepository(NoticeRemoteDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    /**
     * Both bounds are always passed together; how they narrow the list is decided by the data
     * source.
     */
    public void getNoticeList(long first_id, long last_id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getNoticeList(first_id, last_id).subscribe(subscriber));
    }

    public void getNoticeUnreadCnt(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getNoticeUnreadCnt().subscribe(subscriber));
    }

    /**
     * Notice ids are long here, matching doNoticeDel.
     */
    public void doNoticeRead(long id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doNoticeRead(id).subscribe(subscriber));
    }

    public void doNoticeDel(long id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doNoticeDel(id).subscribe(subscriber));
    }

    /**
     * Needs no id and, as forwarded here, applies to whatever set of notices the data source acts
     * on.
     */
    public void doNoticeReadAll(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doNoticeReadAll().subscribe(subscriber));
    }
}
