/*
 * Forwards the user-account requests of UserDataSource: the login list, switching user, the user
 * list, and adding, deleting and editing a user. Each method subscribes the caller's Subscriber to
 * the data source's Observable and passes the Subscription to BaseRepository's addSubscription.
 * UserPresenter is the caller shown, supplying typed DefaultSubscriber instances.
 */
package com.ixvirio.app.zypd.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.EditBabyEntity;

import java.util.List;

import rx.Subscriber;

public class UserRepository extends BaseRepository{
    /**
     * Also given to the base class through super; kept here at its concrete type.
     */
    private final UserDataSource mRemoteDataSource;

    public UserRepository(UserDataSource mRemoteDataSource) {
        super(mRemoteDataSource);
        this.mRemoteDataSource = mRemoteDataSource;
    }

    public void getUserLoginList(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getUserLoginList().subscribe(subscriber));
    }

    /**
     * The password list, bid and mzdToken are forwarded unchanged; null or empty values are not
     * checked here.
     */
    public void switchUser(List<String> password, String bid, String mzdToken, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.switchUser(password, bid, mzdToken).subscribe(subscriber));
    }

    public void getUserList(Subscriber subscriber) {
        addSubscription(mRemoteDataSource.getUserList().subscribe(subscriber));
    }

    /**
     * alias, sex and clas pass through unchanged; sex and clas are plain ints with no range check
     * here.
     */
    public void addUser(String alias, int sex, int clas, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.addUser(alias, sex, clas).subscribe(subscriber));
    }

    /**
     * The user is identified by a token string, not a numeric id.
     */
    public void delUser(String token, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.delUser(token).subscribe(subscriber));
    }

    /**
     * The entity is forwarded whole; which fields it carries is decided by the caller.
     */
    public void editUser(EditBabyEntity entity, Subscriber subscriber) {
        addSubscription(mRemoteDataSource.editUser(entity).subscribe(subscriber));
    }
}
