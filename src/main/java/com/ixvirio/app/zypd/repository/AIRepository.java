/*
 * Exposes the AI evaluation, configuration and chat requests as one-line calls: each method asks
 * AIDataSource for an Observable, subscribes the caller's Subscriber to it, and passes the
 * resulting Subscription to BaseRepository's addSubscription. The base class is given the same
 * data source in its constructor. Arguments are forwarded unchanged and unvalidated, and no result
 * is transformed here, so the Subscriber's item type is whatever the data source emits.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.AIDataSource;

import rx.Subscriber;

public class AIRepository extends BaseRepository{
    /**
     * Kept at its concrete type so the AIDataSource methods can be called; the base class only
     * receives it through super.
     */
    private final AIDataSource mRemoteDataSource;

    public AIRepository(AIDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    public void getEvaluateList(Subscriber subscriber) {
        // The subscription is made at call time; the Subscription handed to addSubscription is
        // what the base class tracks.
        addSubscription(mRemoteDataSource.getEvaluateList().subscribe(subscriber));
    }

    public void checkEvaluate(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.checkEvaluate().subscribe(subscriber));
    }

    /**
     * The five answers are forwarded in the given order, so argument position matters.
     */
    public void doEvaluate(String token, String badHabit, String goodHabit, String hobby, String futureHobby, String problem, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.doEvaluate(token, badHabit, goodHabit, hobby, futureHobby, problem).subscribe(subscriber));
    }

    public void getAIConfig(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getAIConfig().subscribe(subscriber));
    }

    public void getAITabShow(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getAITabShow().subscribe(subscriber));
    }

    public void aiChat(String content, int professor_id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.aiChat(content, professor_id).subscribe(subscriber));
    }

    /**
     * Both ints pass straight through, so their meaning and range are set by the data source.
     */
    public void getAIChatList(int professor_id, int msg_ts, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getAIChatList(professor_id, msg_ts).subscribe(subscriber));
    }

    public void delChatMsg(int seq, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.delChatMsg(seq).subscribe(subscriber));
    }

    /**
     * Takes a professor id rather than a message seq, unlike delChatMsg.
     */
    public void delChatList(int professor_id, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.delChatList(professor_id).subscribe(subscriber));
    }
}
