/*
 * Loading-aware view that receives a user list entity through a callback named for add-user tips.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

public interface UserCountView extends ILoadingView {

    void addUserTips(UserListEntity list);
}
