/*
 * Keeps the unread notice count in one static field shared across the app. Each change posts an
 * update event on the main thread, whether the change comes from a local decrement or a remote
 * fetch.
 */
package com.ixvirio.app.zypd.constant;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.zypd.event.NoticeUnReadCntUpdateEvent;
import com.ixvirio.app.zypd.repository.NoticeRepository;
import com.ixvirio.app.zypd.repository.api.NoticeApi;
import com.ixvirio.app.zypd.repository.datasource.NoticeRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.NoticeUnreadCntEntity;

public class InnerNotice {

    /**
     * The methods here keep this within 0..99: decrements stop at 0 and remote values are capped
     * at 99.
     */
    public static int noticeCnt = 0;

    /**
     * Decrements by one, stopping at 0, and notifies listeners even when the count was already 0.
     */
    public static void subOneNotice() {
        noticeCnt--;
        if (noticeCnt < 0) {
            noticeCnt = 0;
        }
        EventBus.postMain(NoticeUnReadCntUpdateEvent.class)
                .noticeUnreadCntUpdate();
    }

    // 主动拉去公告消息，更新未读公告数
    public static void fetchNoticeUnreadCntRemote() {
        // A new repository chain is built on every call, and the result arrives through the
        // subscriber below.
        NoticeRepository repository = new NoticeRepository(new NoticeRemoteDataSource(new NoticeApi()));
        repository.getNoticeUnreadCnt(new DefaultSubscriber<NoticeUnreadCntEntity>() {
            @Override
            public void onNext(NoticeUnreadCntEntity noticeUnreadCntEntity) {
                super.onNext(noticeUnreadCntEntity);
                if (noticeUnreadCntEntity != null) {
                    // Example: a server count of 150 is cast to int and then capped to 99. A null
                    // entity leaves both the count and the listeners untouched.
                    noticeCnt = (int) noticeUnreadCntEntity.getCnt();
                    if (noticeCnt > 99) {
                        noticeCnt = 99;
                    }
                    EventBus.postMain(NoticeUnReadCntUpdateEvent.class)
                            .noticeUnreadCntUpdate();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the count keeps its previous value and no event is posted.
                super.onError(e);
            }
        });
    }
}
