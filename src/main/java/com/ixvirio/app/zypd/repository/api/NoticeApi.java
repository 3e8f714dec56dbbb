/*
 * Covers the notice feature: paging the notice list, fetching the unread count, and marking read
 * or deleting one notice or all of them. Every method joins the server address and a fixed path
 * through createUrl. The per-notice actions post a body with the notice id, while the count and
 * read-all calls are parameterless GETs. All calls return the executor's Observable, with plain
 * String replies for the actions.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.NoticeListEntity;
import com.ixvirio.app.zypd.repository.entity.NoticeUnreadCntEntity;

import java.util.HashMap;

import rx.Observable;

public class NoticeApi extends BaseApi {
    private static final String API_V1_NOTICE_GET = "/zypd_notice/v1/notice/get";//通知列表
    private static final String API_V1_NOTICE_UNREAD_CNT = "/zypd_notice/v1/notice/unread_cnt";//未读消息数量
    private static final String API_V1_NOTICE_READ = "/zypd_notice/v1/notice/read";//通知立即已读
    private static final String API_V1_NOTICE_DELETE = "/zypd_notice/v1/notice/delete";//通知立即删除
    private static final String API_V1_NOTICE_READ_ALL = "/zypd_notice/v1/notice/update_unread";//一键已读


    @Override
    protected String createUrl(String api) {
        return httpExecutor.getServerAddress() + api;
    }//createUrl


    public Observable<NoticeListEntity> getNoticeList(long firstId, long lastId) {
        String url = createUrl(API_V1_NOTICE_GET);
        HashMap<String, Object> body = new HashMap<>();
        // Both bounds are always sent, boxed as Long values. This method does not check their
        // order or sign.
        body.put("first_id", firstId);
        body.put("last_id", lastId);
        return httpExecutor.postWithObservable(url, body, NoticeListEntity.class, false, true);
    }//getNoticeList


    public Observable<NoticeUnreadCntEntity> getNoticeUnreadCnt() {
        String url = createUrl(API_V1_NOTICE_UNREAD_CNT);
        return httpExecutor.getWithObservable(url, null, NoticeUnreadCntEntity.class, false, true);
    }//getNoticeUnreadCnt


    public Observable<String> doNoticeRead(long id) {
        String url = createUrl(API_V1_NOTICE_READ);
        HashMap<String, Object> body = new HashMap<>();
        // The id goes in as a Long under the key id. doNoticeDel builds the same body and differs
        // only in its path.
        body.put("id", id);
        return httpExecutor.postWithObservable(url, body, String.class, false, true);
    }//doNoticeRead


    public Observable<String> doNoticeDel(long id) {
        String url = createUrl(API_V1_NOTICE_DELETE);
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        return httpExecutor.postWithObservable(url, body, String.class, false, true);
    }//doNoticeDel


    public Observable<String> doNoticeReadAll() {
        String url = createUrl(API_V1_NOTICE_READ_ALL);
        // Unlike the per-id read and delete, this is a GET with no parameters, aimed at the
        // update_unread path.
        return httpExecutor.getWithObservable(url, null, String.class, false, true);
    }//doNoticeReadAll
}
