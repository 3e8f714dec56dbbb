/*
 * Reports an add-user request either as a success or as a tips string passed back instead.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;

public interface UserAddView extends ILoadingView {

    void addUserSuc();

    void addUserMore(String tips);
}
