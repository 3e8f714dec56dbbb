/*
 * Base activity that fixes the font scale at 1.0, sets up the status bar, and broadcasts
 * lifecycle, view and permission events on the main thread through EventBus. onCreate reads the
 * routing BaseStation from the launching intent and stores its back animation in backAnimType,
 * which finish and finishActivity later play unless overridePendingTransition has cleared it. Each
 * setContentView overload passes the content through createCompatRootView, which pads the top bar
 * under a translucent status bar and posts onActivityViewCreated. Each permission family has a
 * check method, a request method that hands off to BaseCompatActivityPermissionsDispatcher, and
 * allow, deny and never-ask callbacks that post a PermissionsEvent carrying the permission names.
 * A lazily built TipDialog serves as a blocking loading indicator.
 */
package com.dorrotro.common.app;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorrotro.common.base.BaseActivity;
import com.dorrotro.common.event.ActivityEvent;
import com.dorrotro.common.event.PermissionsEvent;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.router.BaseStation;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.CropHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.OnCustomClickListener;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.dialog.TipDialog;
import com.dorrotro.lib.utils.StringUtils;

import permissions.dispatcher.PermissionUtils;

public abstract class BaseCompatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 忽略系统字体缩放，始终使用默认配置
     */
    @Override
    public Resources getResources() {
        // Every call checks the scale. When it is not 1.0, for example a user setting of 1.3, the
        // shared Resources are updated with a default Configuration whose fontScale is 1.0, so sp
        // sizes render as at normal scale and later calls skip the update. setToDefaults resets
        // the other configuration fields as well, not only fontScale.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the scale. It runs before
        // super so the reset is already in place when super dispatches the change.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Subscribers to ActivityEvent receive the new intent together with this activity.
        // getIntent still returns the launching intent unless a subclass calls setIntent.
        EventBus.postMain(ActivityEvent.class).onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseStation is read here before subclass code runs after super.onCreate. backAnimType,
        // copied from it, is the animation played when this screen finishes, and 0 means none.
        baseStation = Router.getBaseStationFromIntent(getIntent());
        backAnimType = baseStation.getBackAnimal();

        // translucentStatusBar also decides in createCompatRootView whether the top bar gets
        // status-bar padding, so overriding it changes both behaviours.
        if (translucentStatusBar()) {
            StatusBarHelper.translucent(this);
        }
        // Light mode is always applied first. It is then replaced with dark mode when
        // enableStatusBarLight returns false, which is the default, so subclasses return true to
        // keep light mode.
        StatusBarHelper.setStatusBarLightMode(this);
        if (!enableStatusBarLight()) {
            StatusBarHelper.setStatusBarDarkMode(this);
        }

        // The screen is kept on while this window is visible only for the "develop" build type.
        if (AppTools.getBuildType().equals("develop")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routing each overload through createCompatRootView applies the top-bar padding and the
        // view-created event the same way however the content is supplied.
        super.setContentView(createCompatRootView(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createCompatRootView(view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // params reach super unchanged; createCompatRootView ignores them.
        super.setContentView(createCompatRootView(view, params), params);
    }

    @Override
    public void onClick(View view) {
        // The default handler only logs. Subclasses override it, and customClickListener forwards
        // here.
        LogUtil.d("onClick:{}", view);
    }

    /**
     * This hook is read in onCreate; the default false leaves the status bar in dark mode.
     */
    protected boolean enableStatusBarLight() {
        return false;
    }

    /**
     * With the default true, the window is made translucent in onCreate and the top bar is padded
     * down by the status bar height.
     */
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * 处理内容布局并通知视图已创建，返回原布局
     */
    private View createCompatRootView(View child, ViewGroup.LayoutParams params) {
        /**
         * 获取 @id/tl_topbar 的 View
         * 将它的 paddingTop 设置为状态栏高度
         */
        if (translucentStatusBar()) {
            // Only a view with id tl_topbar inside the content is adjusted. Its top padding
            // becomes the status bar height, and its left, right and bottom padding are set to 0,
            // replacing whatever the layout declared.
            View topbar = child.findViewById(R.id.tl_topbar);
            if (null != topbar) {
                topbar.setPadding(0, StatusBarUtil.getStatusBarHeight(BaseCompatActivity.this), 0, 0);
            }

        }

        // This post happens while the argument for super.setContentView is being built, so it is
        // made before the view is attached to the window.
        EventBus.postMain(ActivityEvent.class).onActivityViewCreated(this, child);

        return child;
    }

    private View createCompatRootView(int layoutResID) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied. setContentView(View) then gives the content match-parent params.
        View view = LayoutInflater.from(BaseCompatActivity.this).inflate(layoutResID, null);
        return createCompatRootView(view, null);
    }

    /**
     * 获取 相机 permission
     */
    public void onPermissionAllowWithCamera() {

        // The allow, deny and never-ask callbacks of one family post the same permission array, so
        // subscribers can match events by the names they requested.
        LogUtil.i("获取 CAMERA 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 拒绝 相机 permission
     */
    public void onPermissionDeniedWithCamera() {

        LogUtil.i("已拒绝 CAMERA 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 拒绝 相机 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithCamera() {

        LogUtil.i("已拒绝 CAMERA 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{Manifest.permission.CAMERA});
    }

    public boolean checkPermissionCamera() {
        // Runtime permissions exist only from Android 6.0 (API 23). Below M, true is returned
        // without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA);
    }

    public void requestPermissionCamera() {
        // The request is handed to the dispatcher. The system's answer to any prompt comes back
        // through onRequestPermissionsResult, which forwards it to the same dispatcher.
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithCameraWithPermissionCheck(this);
    }

    /**
     * 获取 存储 permission
     */
    public void onPermissionAllowWithStorage() {
        LogUtil.i("获取 WRITE_EXTERNAL_STORAGE 权限 成功");
        // The storage family covers both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE,
        // although the log names only the write permission.
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 拒绝 存储 permission
     */
    public void onPermissionDeniedWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 拒绝 存储 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public boolean checkPermissionStorage() {
        // True only when both storage permissions are held, so having read access alone returns
        // false; checkPermissionReadStorage tests read access by itself.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public void requestPermissionStorage() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithStorageWithPermissionCheck(this);
    }

    /**
     * 获取 存储 READ permission
     */
    public void onPermissionAllowWithReadStorage() {
        // This family carries only READ_EXTERNAL_STORAGE, separate from the two-permission storage
        // family above.
        LogUtil.i("获取 READ_EXTERNAL_STORAGE 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * 拒绝 存储 READ permission
     */
    public void onPermissionDeniedWithReadStorage() {
        LogUtil.i("已拒绝 READ_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * 拒绝 存储 READ permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithReadStorage() {
        LogUtil.i("已拒绝 READ_EXTERNAL_STORAGE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public boolean checkPermissionReadStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    public void requestPermissionReadStorage() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithReadStorageWithPermissionCheck(this);
    }

    /**
     * 获取 READ_PHONE_STATE permission
     */
    public void onPermissionAllowWithPhoneState() {
        LogUtil.i("获取 READ_PHONE_STATE 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * 拒绝 READ_PHONE_STATE permission
     */
    public void onPermissionDeniedWithPhoneState() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * 拒绝 READ_PHONE_STATE permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithPhoneState() {
        LogUtil.i("已拒绝 READ_PHONE_STATE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.READ_PHONE_STATE});
    }

    public boolean checkPermissionPhoneState() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE);

    }

    public void requestPermissionPhoneState() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithPhoneStateWithPermissionCheck(this);
    }

    /**
     * 获取 录音 permission
     */
    public void onPermissionAllowWithAudio() {
        LogUtil.i("获取 RECORD_AUDIO 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 拒绝 录音 permission
     */
    public void onPermissionDeniedWithAudio() {
        LogUtil.i("已拒绝 RECORD_AUDIO 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.RECORD_AUDIO});
    }

    /**
     * 拒绝 录音 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithAudio() {
        LogUtil.i("已拒绝 RECORD_AUDIO 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.RECORD_AUDIO});
    }

    public boolean checkPermissionAudio() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO);

    }

    public void requestPermissionAudio() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithAudioWithPermissionCheck(this);
    }

    /**
     * 获取 基于定位的服务 permission
     */
    public void onPermissionAllowWithLocation() {
        LogUtil.i("获取 ACCESS_FINE_LOCATION 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * 拒绝 基于定位的服务 permission
     */
    public void onPermissionDeniedWithLocation() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * 拒绝 基于定位的服务 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithLocation() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public boolean checkPermissionLocation() {
        // True only when both fine and coarse location are held, so coarse alone returns false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    public void requestPermissionLocation() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithLocationWithPermissionCheck(this);
    }

    /**
     * 获取 联系人 permission
     */
    public void onPermissionAllowWithContacts() {
        LogUtil.i("获取 READ_CONTACTS 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.READ_CONTACTS});
    }

    /**
     * 拒绝 联系人 permission
     */
    public void onPermissionDeniedWithContacts() {
        LogUtil.i("已拒绝 READ_CONTACTS 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.READ_CONTACTS});
    }

    /**
     * 拒绝 联系人 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithContacts() {
        LogUtil.i("已拒绝 READ_CONTACTS 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.READ_CONTACTS});
    }

    public boolean checkPermissionContacts() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_CONTACTS);
    }

    public void requestPermissionContacts() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithContactsWithPermissionCheck(this);
    }

    /**
     * 获取 推送通知 permission
     */
    public void onPermissionAllowWithNotification() {
        LogUtil.i("获取 POST_NOTIFICATIONS 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.POST_NOTIFICATIONS});
    }

    /**
     * 拒绝 推送通知 permission
     */
    public void onPermissionDeniedWithNotification() {
        LogUtil.i("已拒绝 POST_NOTIFICATIONS 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.POST_NOTIFICATIONS});
    }

    /**
     * 拒绝 推送通知 permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithNotification() {
        LogUtil.i("已拒绝 POST_NOTIFICATIONS 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.POST_NOTIFICATIONS});
    }

    public boolean checkPermissionNotification() {
        // POST_NOTIFICATIONS exists only from Android 13 (API 33), so earlier versions return true
        // without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionUtils.hasSelfPermissions(this, Manifest.permission.POST_NOTIFICATIONS);
    }

    public void requestPermissionNotification() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithNotificationWithPermissionCheck(this);
    }

    /**
     * 获取 读取媒体image permission
     */
    public void onPermissionAllowWithReadImage() {
        LogUtil.i("获取 READ_MEDIA_IMAGES 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(this, new String[]{
                Manifest.permission.READ_MEDIA_IMAGES});
    }

    /**
     * 拒绝 读取媒体image permission
     */
    public void onPermissionDeniedWithReadImage() {
        LogUtil.i("已拒绝 READ_MEDIA_IMAGES 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(this, new String[]{
                Manifest.permission.READ_MEDIA_IMAGES});
    }

    /**
     * 拒绝读取媒体image permission, 并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithReadImage() {
        LogUtil.i("已拒绝 READ_MEDIA_IMAGES 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(this, new String[]{
                Manifest.permission.READ_MEDIA_IMAGES});
    }

    public boolean checkPermissionReadImage() {
        // READ_MEDIA_IMAGES is also an API 33 permission. Below that version this returns true
        // whether or not storage access is held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_MEDIA_IMAGES);
    }

    public void requestPermissionReadImage() {
        BaseCompatActivityPermissionsDispatcher.onPermissionAllowWithReadImageWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // super runs first, then the dispatcher receives the request code and grant results; the
        // permissions array is not forwarded to it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        BaseCompatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied after super.finish, because overridePendingTransition must
        // follow finish to replace the closing transition.
        overrideDefaultPendingTransition();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        // The same default animation is applied when a child activity started with requestCode is
        // finished from here.
        overrideDefaultPendingTransition();
    }

    /**
     * 自定义动画, 只对单次页面跳转有效
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Setting backAnimType to 0 makes a later finish skip the default animation, so a custom
        // transition chosen before finish is not overwritten. The value stays 0 for the rest of
        // this instance.
        super.overridePendingTransition(enterAnim, exitAnim);
        // 清除默认的返回动画
        backAnimType = 0;
    }

    /**
     * 执行默认 前页/后页 动画
     */
    private void overrideDefaultPendingTransition() {
        // 0 means no default animation; BaseStation interprets any other value.
        if (backAnimType != 0) {
            BaseStation.overridePendingTransition(this, backAnimType);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to all four helpers in this order, whatever the request code.
        CameraHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);
        FileExplorerHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);
        CropHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);
        NewFileExplorerHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);
    }

    /**
     * initDialog creates it on demand, and it is set back to null after a dismiss, so the next
     * show builds a fresh dialog with its own tip word and cancelable flag.
     */
    private TipDialog loadingDialog = null;

    /**
     * Clicks from views given this listener are forwarded to onClick, so subclasses handle both
     * listener types in one place.
     */
    protected OnCustomClickListener customClickListener = new OnCustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            BaseCompatActivity.this.onClick(v);
        }
    };
    /**
     * Set from the BaseStation in onCreate and cleared by overridePendingTransition. finish and
     * finishActivity play nonzero values.
     */
    protected int backAnimType;
    /**
     * Routing data taken from the launching intent, available from onCreate onward.
     */
    protected BaseStation baseStation;

    public final void showBlockLoading() {
        // Shows the loading dialog with no tip word and with cancelable set to true.
        showBlockLoading(null);
    }

    protected final void showBlockLoading(String tipWord) {
        showBlockLoading(tipWord, true);
    }

    protected final void showBlockLoading(String tipWord, boolean cancelable) {
        // Posting to the UI thread lets background threads call this. The check skips showing a
        // dialog on an activity whose window is going away.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // If a dialog already exists, tipWord and cancelable are ignored and the existing
            // dialog is shown again.
            initDialog(tipWord, cancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public final void hideBlockLoading() {
        // This is also run on the UI thread, and nothing is dismissed once the activity is
        // finishing.
        runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    // Only a showing dialog is dismissed and dropped. One that exists but is
                    // hidden, for example after the user cancelled it, stays and is reused later
                    // with its old tip word and flag.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
        );
    }

    private void initDialog(String tipWord, boolean cancelable) {
        // The dialog is built only when none exists. The tip word is applied only when non-empty;
        // otherwise the builder keeps its own default.
        if (null == loadingDialog) {
            // 图标类型 1：加载中
            final TipDialog.Builder builder = new TipDialog.Builder(this).setIconType(1);
            if (!StringUtils.isEmpty(tipWord)) {
                builder.setTipWord(tipWord);
            }
            // cancelable is fixed at creation, so a different value takes effect only after
            // hideBlockLoading has cleared the dialog.
            loadingDialog = builder.create(cancelable);
        }
    }

}
