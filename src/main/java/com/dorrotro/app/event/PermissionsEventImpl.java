/*
 * Reacts to runtime permission results. A granted phone-state permission refreshes the stored
 * device id and UUID when the device id has changed. A granted storage permission starts crash
 * logging to the log directory in non-release builds. Permanently denied storage, microphone or
 * camera permissions bring up a dialog offering the settings screen, and each handler's else-if
 * chain acts on its first match only.
 */
package com.dorrotro.app.event;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.dorrotro.app.R;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.event.PermissionsEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.launcher.view.activity.LauncherActivity;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.CrashUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.utils.extras.PermissionJumpManagement;

import java.io.File;

public final class PermissionsEventImpl implements PermissionsEvent {

    @Override
    public void onPermissionAllow(Activity activity, String[] permissions) {
        LogUtil.v("onPermissionAllow activity:{} permissions:{}", activity, permissions);
        // Phone state is checked first, so a grant that also contains storage never reaches the
        // crash-logging branch.
        if (checkContainPermissions(permissions, Manifest.permission.READ_PHONE_STATE)) {
            // Nothing changes when no device id can be read, or when it matches the one already
            // stored in app info.
            if (StringUtils.isEmpty(AppTools.getDeviceId())) {
                return;
            }
            if (AppTools.getAppInfo().getDeviceId().equals(AppTools.getDeviceId())) {
                return;
            }
            // The saved app_uuid entry is removed before AppTools.getUUID is asked for a value;
            // the new UUID and device id are then written to app info together.
            SPTools.getAppSP().remove("app_uuid");
            String uuid = AppTools.getUUID();
            LogUtil.d("onPermissionAllow update uuid:{} deviceid:{}", uuid, AppTools.getDeviceId());
            AppTools.getAppInfo().setUUID(uuid);
            AppTools.getAppInfo().setDeviceId(AppTools.getDeviceId());
        } else if (checkContainPermissions(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Crash logs are set up only for build types other than release.
            if (!AppTools.getBuildType().equals("release")) {
                CrashUtils.init(AppTools.getLogFilePath() + File.separator);
            }
        }
    }

    @Override
    public void onPermissionDenied(Activity activity, String[] permissions) {
        LogUtil.v("onPermissionDenied activity:{} permissions:{}", activity, permissions);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(final Activity activity, String[] permissions) {
        LogUtil.v("onPermissionDeniedAndNeverAsk activity:{} permissions:{}", activity, permissions);
        // Precedence is storage, then microphone, then camera, so a request with several denied
        // permissions gets only one dialog.
        if (checkContainPermissions(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if( activity instanceof LauncherActivity) {
                return;
            }
            // Built on the foreground activity rather than the one passed in; settings opens for
            // whichever activity is in front when the button is tapped.
            final ConfirmDialog dialog = new ConfirmDialog(AppUtils.currentActivity());
            dialog.setTitle("无法保存");
            dialog.setMessage("你已关闭章鱼派对照片访问权限，建议允许访问「所有照片」");
            dialog.hasCancelButton();
            dialog.setCancelText("取消");
            dialog.setEnsureBold(true);
            dialog.setConfirmText("前往设置");
            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog view) {
                    view.dismiss();
                }

                @Override
                public void onConfirm(Dialog view) {
                    view.dismiss();
                    PermissionJumpManagement.goToSetting(AppUtils.currentActivity());
                }
            });
            dialog.show();
        } else if (checkContainPermissions(permissions, Manifest.permission.RECORD_AUDIO)) {
            // The microphone dialog uses the passed activity, and its confirm button calls
            // AppUtils.launchAppDetailsSettings.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permissions_need_audio)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppUtils.launchAppDetailsSettings();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (checkContainPermissions(permissions, Manifest.permission.CAMERA)) {
            // The camera dialog follows the storage one: it uses the foreground activity, grey
            // cancel text and settings through PermissionJumpManagement.
            final ConfirmDialog dialog = new ConfirmDialog(AppUtils.currentActivity());
            dialog.hasCancelButton();
            dialog.setCancelText("暂时不");
            dialog.setCancelTextColor(Color.parseColor("#D5D5D5"));
            dialog.setEnsureBold(true);
            dialog.setConfirmText("前往设置");
            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog view) {
                    view.dismiss();
                }

                @Override
                public void onConfirm(Dialog view) {
                    view.dismiss();
                    PermissionJumpManagement.goToSetting(AppUtils.currentActivity());
                }
            });
            dialog.setTitle("相机权限未开启");
            dialog.setMessage("无法拍摄照片，前往设置中打开相机权限。");
            dialog.show();
        }
    }

    /**
     * 检查是否包含某个权限
     *
     * @param permissions 权限列表
     * @param name        要查找的权限
     * @return 是否包含
     */
    private boolean checkContainPermissions(String[] permissions, String name) {
        // Exact string match with an early exit at the first hit. An empty array gives false, and
        // a null array or null entry throws NullPointerException.
        boolean storage = false;
        for (String permission : permissions) {
            if (permission.equals(name)) {
                storage = true;
                break;
            }
        }
        return storage;
    }

}
