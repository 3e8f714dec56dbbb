/*
 * Loading-aware view that receives a list of login users to display as user accounts.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;

import java.util.List;

public interface UserAccountView extends ILoadingView {

    void showUserAccountList(List<LoginListEntity.LoginUser> list);
}
