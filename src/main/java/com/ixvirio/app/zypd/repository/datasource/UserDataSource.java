/*
 * Forwards each call to the UserApi given at construction and returns its Observable unchanged.
 * The calls list login accounts, switch to another user, and list, add, delete and edit users. No
 * account or user state is held or updated in this class.
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.entity.EditBabyEntity;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.util.List;

import rx.Observable;

public class UserDataSource extends BaseRemoteDatasource {

    private final UserApi api;

    public UserDataSource(UserApi api) {
        super(api);
        this.api = api;
    }

    public Observable<LoginListEntity> getUserLoginList() {
        return api.getUserLoginList();
    }

    /**
     * The password arrives as a list of strings and goes to the api with bid and token as given;
     * the resulting Account is passed back to the caller without being stored here.
     */
    public Observable<Account> switchUser(List<String> password, String bid, String token) {
        return api.switchUser(password, bid, token);
    }

    public Observable<UserListEntity> getUserList() {
        return api.getUserList();
    }

    public Observable<String> addUser(String name, int sex, int clas) {
        return api.addUser(name, sex, clas);
    }

    public Observable<String> delUser(String token) {
        return api.delUser(token);
    }

    public Observable<String> editUser(EditBabyEntity entity) {
        return api.editUser(entity);
    }
}
