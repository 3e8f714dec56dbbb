/*
 * Single callback that receives a logic setting config entity; unlike its siblings, it does not
 * extend ILoadingView.
 */
package com.ixvirio.app.zypd.view;

import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;

public interface MixerView {
    void getLogicSettingConfigShow(GetLogicSettingConfigEntity entity);
}
