/*
 * Wraps the user service: listing login entries and users, switching the active user, and adding,
 * deleting or editing a child profile. Every method builds its URL with createUrl and hands a GET
 * with null parameters or a POST of a HashMap body to the inherited httpExecutor. The switch call
 * is parsed into the shared Account type, the lists into their entities, and the other actions
 * into plain Strings. No state is held between calls.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.EditBabyEntity;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class UserApi extends BaseApi {
    private static final String API_USER_LOGIN_LIST = "/zypd_user/v1/user/login_list"; //获取登录列表
    private static final String API_USER_SWITCH = "/zypd_user/v1/user/switch"; //切换用户
    private static final String API_USER_LIST = "/zypd_user/v1/user/list";    //获取用户列表
    private static final String API_USER_ADD = "/zypd_user/v1/user/add";   //添加孩子
    private static final String API_USER_DEL = "/zypd_user/v1/user/del";   //删除孩子
    private static final String API_USER_EDIT = "/zypd_user/v1/user/edit";  //编辑用户

    @Override
    protected String createUrl(String api) {
        return httpExecutor.getServerAddress() + api;
    }//createUrl

    //获取登录列表
    public Observable<LoginListEntity> getUserLoginList() {
        String url = createUrl(API_USER_LOGIN_LIST);
        return httpExecutor.getWithObservable(url, null, LoginListEntity.class, false, true);
    }//getUserLoginList

    //切换用户
    public Observable<Account> switchUser(List<String> password, String bid, String token) {
        String url = createUrl(API_USER_SWITCH);
        Map<String, Object> map = new HashMap<>();
        // password is a List<String> sent whole under one key, together with bid and token, and
        // the reply is parsed as an Account.
        map.put("password", password);
        map.put("bid", bid);
        map.put("token", token);
        return httpExecutor.postWithObservable(url, map, Account.class, false, true);
    }//switchUser

    //获取用户列表
    public Observable<UserListEntity> getUserList() {
        String url = createUrl(API_USER_LIST);
        return httpExecutor.getWithObservable(url, null, UserListEntity.class, false, true);
    }//getUserList

    //添加孩子
    public Observable<String> addUser(String name, int sex, int classX) {
        String url = createUrl(API_USER_ADD);
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("sex", sex);
        // The body key is class while the parameter is classX, because class is a reserved word in
        // Java and cannot name a parameter.
        map.put("class", classX);
        return httpExecutor.postWithObservable(url, map, String.class, false, false);
    }//addUser

    //删除孩子
    public Observable<String> delUser(String token) {
        String url = createUrl(API_USER_DEL);
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The child to remove is identified only by its token.
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }//delUser

    //编辑用户
    public Observable<String> editUser(EditBabyEntity entity) {
        String url = createUrl(API_USER_EDIT);
        Map<String, Object> map = new HashMap<>();
        // Every field is read from entity, so a null entity throws NullPointerException here
        // before any request is built. All six fields are sent each time, with update_filed taken
        // exactly as the entity returns it.
        map.put("token", entity.getToken());
        map.put("avatar", entity.getAvatar());
        map.put("name", entity.getName());
        map.put("sex", entity.getSex());
        map.put("class", entity.getClassX());
        map.put("update_filed", entity.getUpdateFiled());
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }//editUser
}
