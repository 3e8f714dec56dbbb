/*
 * Requests image permission once per install and afterwards sends the user to system settings. The
 * first call stores a flag in app preferences and asks for permission through PermissionUtil. Any
 * later call sees the flag and shows a confirm dialog whose confirm button opens the settings
 * screen. The Fragment and Activity overloads differ only in the host passed to the request.
 */
package com.ixvirio.app.zypd.util;

import android.app.Dialog;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.PermissionUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.utils.extras.PermissionJumpManagement;

public class PermissionTips {
    private static final String SP_REQUEST_STORAGE_PERMISSION = "sp_request_storage_permission";

    /**
     * 兼容Fragment & Activity
     *
     * @param fragment
     */
    public static void requestStoragePermission(BaseCompatFragment fragment, String permissionFor) {
        // The flag is set before the outcome of the request is known, so every later call shows
        // the dialog whether or not the first request was granted.
        if (SPTools.getAppSP().getBoolean(SP_REQUEST_STORAGE_PERMISSION)) {
            // 已申请过 且未定义 为拒绝状态，用户手动关闭，主动去开启提示
            showPermissionTipsDialog();
        } else {
            SPTools.getAppSP()
                    .put(SP_REQUEST_STORAGE_PERMISSION, true);
            PermissionUtil.requestImagePermission(fragment, permissionFor);
        }
    }

    /**
     * Same flow as the Fragment overload, but the permission request is made through the activity.
     */
    public static void requestStoragePermission(BaseCompatActivity activity, String permissionFor) {
        if (SPTools.getAppSP().getBoolean(SP_REQUEST_STORAGE_PERMISSION)) {
            // 已申请过 且未定义 为拒绝状态，用户手动关闭，主动去开启提示
            showPermissionTipsDialog();
        } else {
            SPTools.getAppSP()
                    .put(SP_REQUEST_STORAGE_PERMISSION, true);
            PermissionUtil.requestImagePermission(activity, permissionFor);
        }
    }


    /**
     * The dialog is built on the activity that is current when it is called. Cancel only dismisses
     * it, while confirm dismisses it and then opens the settings of the then-current activity.
     */
    private static void showPermissionTipsDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(AppUtils.currentActivity());

        confirmDialog.setTitle("无法访问相册中照片");
        confirmDialog.setMessage("你已关闭章鱼派对照片访问权限，建议允许访问「所有照片」");
        confirmDialog.hasCancelButton();
        confirmDialog.setCancelText("取消");
        confirmDialog.setEnsureBold(true);
        confirmDialog.setConfirmText("前往设置");

        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                PermissionJumpManagement.goToSetting(AppUtils.currentActivity());
            }
        });

        confirmDialog.show();
    }

}
