/*
 * Holds shared static state for the service entries: the red-dot records, two badge flags, and the
 * two item lists shown to the user. An entry is red when the first red-dot record with its module
 * id has no read flag stored in app-wide preferences. The check methods re-parse the cached
 * setting JSON from user preferences to set the badge counters. updateServiceItems and
 * updateMoreItems rebuild the item lists from a config entity. Each item gets a click handler that
 * blocks admin-only modules, logs an analytics event and routes to the item's link. The refresh
 * methods later recompute each item's red flag in place.
 */
package com.ixvirio.app.zypd.constant;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.zypd.model.ServiceSetItem;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;
import com.ixvirio.app.zypd.util.WxCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeConstant {

    // 服务入口红点集合
    public static List<GetLogicSettingConfigEntity._Red_hit> serviceRedHitList = new ArrayList<>();

    /**
     * The check methods below only ever set these to 0 or 1, so they act as flags. showMineBadge
     * is true when either one is set.
     */
    public static int serviceBadgeCnt = 0;
    public static int moreBadgeCnt = 0;

    public static boolean showMineBadge() {
        return serviceBadgeCnt > 0 || moreBadgeCnt > 0;
    }


    /**
     * Returns true only when the first record whose module_id equals moduleId has no read flag
     * stored; later records with the same module_id are not checked. Example: a record with id 7
     * stays red until key_setting_data_red_hit_read_7 is stored as true. A null or empty list, or
     * a null moduleId, gives false.
     */
    public static boolean checkServiceRedHit(String moduleId) {
        if (serviceRedHitList == null || serviceRedHitList.size() == 0 || moduleId == null) {
            return false;
        }
        for (GetLogicSettingConfigEntity._Red_hit redHit : serviceRedHitList) {
            if (moduleId.equals(redHit.module_id)) {
                return !SPTools
                        .getAppSP()
                        .getBoolean("key_setting_data_red_hit_read_" + redHit.id, false);
            }
        }
        return false;
    }

    /**
     * Marks every record matching moduleId as read in app-wide preferences, skipping null records
     * and null module_ids. moduleId must be non-null whenever the list has entries. Items already
     * built are not changed; call the refresh methods afterwards.
     */
    public static void readServiceRedHit(String moduleId) {
        if (serviceRedHitList != null && serviceRedHitList.size() > 0) {
            for (GetLogicSettingConfigEntity._Red_hit redHit : serviceRedHitList) {
                if (redHit != null && redHit.module_id != null) {
                    if (moduleId.equals(redHit.module_id)) {
                        SPTools.getAppSP().put("key_setting_data_red_hit_read_" + redHit.id, true);
                    }
                }
            }
        }
    }

    /**
     * Re-reads and parses the cached setting JSON on every call. It sets moreBadgeCnt to 1 at the
     * first red entry in more_service_list and stops; otherwise it sets 0. Missing data or a
     * missing list also resets it to 0.
     */
    public static boolean checkMoreIsRedHit() {
        String settingData = SPTools.getUserSP().getString("key_setting_data");
        if (settingData == null || settingData.isEmpty()) {
            moreBadgeCnt = 0;
            return false;
        }
        GetLogicSettingConfigEntity configEntity = AppTools.getGson().fromJson(settingData,
                GetLogicSettingConfigEntity.class);
        if (configEntity == null || configEntity.more_service_list == null) {
            moreBadgeCnt = 0;
            return false;
        }
        for (GetLogicSettingConfigEntity._LogicConfigService logicConfigService : configEntity.more_service_list) {
            if (checkServiceRedHit(logicConfigService.module_id)) {
                moreBadgeCnt = 1;
                return true;
            }
        }
        moreBadgeCnt = 0;
        return false;
    }

    /**
     * Works the same way as checkMoreIsRedHit, but walks service_list and sets serviceBadgeCnt.
     */
    public static boolean checkMineServiceIsRedHit() {
        String settingData = SPTools.getUserSP().getString("key_setting_data");
        if (settingData == null || settingData.isEmpty()) {
            serviceBadgeCnt = 0;
            return false;
        }
        GetLogicSettingConfigEntity configEntity = AppTools.getGson().fromJson(settingData,
                GetLogicSettingConfigEntity.class);
        if (configEntity == null || configEntity.service_list == null) {
            serviceBadgeCnt = 0;
            return false;
        }
        for (GetLogicSettingConfigEntity._LogicConfigService logicConfigService : configEntity.service_list) {
            if (checkServiceRedHit(logicConfigService.module_id)) {
                serviceBadgeCnt = 1;
                return true;
            }
        }
        serviceBadgeCnt = 0;
        return false;
    }

    /**
     * Rebuilt by updateServiceItems and trimmed by clearInviteEntrance. Each item's isRed is a
     * snapshot taken when the item was built.
     */
    public static List<ServiceSetItem> serviceItems = new ArrayList<>();
    public static String serviceRedPackageIcon = "red_packet_icon";

    public static void updateServiceItems(GetLogicSettingConfigEntity entity) {
        // Clearing first means a null or empty config leaves the list empty rather than stale.
        serviceItems.clear();
        if (entity == null || entity.service_list == null || entity.service_list.size() <= 0) {
            return;
        }
        for (final GetLogicSettingConfigEntity._LogicConfigService service : entity.service_list) {
            serviceItems.add(new ServiceSetItem(service.icon_url, service.jump_url, service.module,
                    service.module_id,
                    service.title,
                    service.roll == null ? new ArrayList<>() : service.roll,
                    MeConstant.checkServiceRedHit(service.module_id),
                    0,
                    view -> {
                        // Any exception from logging, analytics or routing is printed and
                        // swallowed, so a bad link does not crash the click.
                        try {
                            LogUtil.d("service.jump_url-> {} title-> {}", service.jump_url, service.title);
                            // A non-admin who taps a restricted module gets a toast and goes no
                            // further; no analytics event is logged for them.
                            if (checkNeedAdminRole(service.module)) {
                                return;
                            }
                            // 服务入口 记录 服务项点击次数
                            Map<String, String> map = new HashMap<>();
                            map.put("TagKey", service.title);
                            MobclickAgent.onEvent(Utils.getApp(), "Me_ConfigCell_Click", map);
                            // Opens the jump_url route from whichever activity is currently in
                            // front.
                            Router.createStationWithUri(service.jump_url).start(AppUtils.currentActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Removes only the first item whose module is zypd.invite.submit. Breaking right after the
     * removal avoids skipping the element that shifts into index i. Every item here needs a
     * non-null module.
     */
    public static void clearInviteEntrance() {
        for (int i = 0; i < serviceItems.size(); i++) {
            if (serviceItems.get(i).module.equals("zypd.invite.submit")) {
                serviceItems.remove(i);
                break;
            }
        }
    }

    public static List<ServiceSetItem> moreItems = new ArrayList<>();

    public static void updateMoreItems(GetLogicSettingConfigEntity entity) {
        // With no more-services config, the list falls back to one fixed settings entry. Its click
        // opens the settings activity directly, with no admin check and no analytics.
        moreItems.clear();
        if (entity == null || entity.more_service_list == null || entity.more_service_list.size() <= 0) {
            moreItems.add(new ServiceSetItem("https://cdn.example/mine/setting.png", "zypd://zypd.router.setting", "router.setting",
                    "",
                    "设置",
                    null,
                    false,
                    0,
                    view -> Router.Zypd.createSettingsActivityStation().start(AppUtils.currentActivity())
            ));
            return;
        }
        for (final GetLogicSettingConfigEntity._LogicConfigService service : entity.more_service_list) {
            moreItems.add(new ServiceSetItem(
                    service.icon_url,
                    service.jump_url,
                    service.module,
                    service.module_id,
                    service.title,
                    service.roll == null ? new ArrayList<>() : service.roll,
                    MeConstant.checkServiceRedHit(service.module_id),
                    0,
                    view -> {
                        try {
                            LogUtil.d("service.jump_url-> {} title-> {}", service.jump_url, service.title);
                            if (checkNeedAdminRole(service.module)) {
                                return;
                            }
                            // 服务入口 记录 服务项点击次数
                            Map<String, String> map = new HashMap<>();
                            map.put("TagKey", service.title);
                            MobclickAgent.onEvent(Utils.getApp(), "Me_ConfigCell_Click", map);
                            // 如果是微信客服入口
                            if (service.module.equals("zypd.customer")) {
                                WxCustom.jumpToWxCustom();
                                return;
                            }
                            Router.createStationWithUri(service.jump_url).start(AppUtils.currentActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Returns true, after showing a toast, when the user is not an admin and the module is one of
     * the four restricted ids. Admins always pass. The parameter receives a module id, not a link.
     */
    private static boolean checkNeedAdminRole(String url) {
        if (AccountManager.isAdmin()) {
            return false;
        }
        if (url.equals("zypd.pay.score")
                || url.equals("zypd.invite.submit")
                || url.equals("zypd.customer")
                || url.equals("zypd.score.free")) {
            TipsToastTools.showToast("仅限管理员操作");
            return true;
        }
        return false;
    }


    /**
     * 服务项集合刷新红点
     */
    public static void refreshServiceRedPointer() {
        // Recomputes isRed for each service item from the current red-dot records and read flags,
        // for example after readServiceRedHit. An empty list does nothing.
        if (MeConstant.serviceItems == null || MeConstant.serviceItems.size() == 0) {
            return;
        }
        for (ServiceSetItem item : MeConstant.serviceItems) {
            if (checkServiceRedHit(item.moduleId)) {
                item.isRed = true;
            } else {
                item.isRed = false;
            }
        }
    }

    /**
     * 服务项集合刷新红点
     */
    public static void refreshMoreServiceRedPointer() {
        // Does the same recomputation for moreItems.
        if (MeConstant.moreItems == null || MeConstant.moreItems.size() == 0) {
            return;
        }
        for (ServiceSetItem item : MeConstant.moreItems) {
            if (checkServiceRedHit(item.moduleId)) {
                item.isRed = true;
            } else {
                item.isRed = false;
            }
        }
    }
}
