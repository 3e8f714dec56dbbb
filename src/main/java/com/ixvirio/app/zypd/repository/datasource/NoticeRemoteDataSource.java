/*
 * Forwards each call with its arguments unchanged to the NoticeApi given at construction and
 * returns the api's Observable. Together the calls page the notice list, read the unread count,
 * mark one notice or all notices as read, and delete a single notice.
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.NoticeApi;
import com.ixvirio.app.zypd.repository.entity.NoticeListEntity;
import com.ixvirio.app.zypd.repository.entity.NoticeUnreadCntEntity;

import rx.Observable;

public class NoticeRemoteDataSource extends BaseRemoteDatasource {

    private final NoticeApi api;

    public NoticeRemoteDataSource(NoticeApi api) {
        super(api);
        this.api = api;
    }

    /**
     * Both ids go to the api as given; this class adds no defaults, ordering or range checks
     * between firstId and lastId.
     */
    public Observable<NoticeListEntity> getNoticeList(long firstId, long lastId) {
        return api.getNoticeList(firstId, lastId);
    }

    public Observable<NoticeUnreadCntEntity> getNoticeUnreadCnt() {
        return api.getNoticeUnreadCnt();
    }

    public Observable<String> doNoticeRead(long id) {
        return api.doNoticeRead(id);
    }

    public Observable<String> doNoticeDel(long id) {
        return api.doNoticeDel(id);
    }

    public Observable<String> doNoticeReadAll() {
        return api.doNoticeReadAll();
    }
}
