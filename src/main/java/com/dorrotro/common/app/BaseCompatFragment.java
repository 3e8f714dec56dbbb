/*
 * Base fragment that pads the top bar below a translucent status bar and routes runtime-permission
 * requests for camera, storage, phone state, audio, location, contacts and media images. Each
 * permission group has a check method, a request method and three callbacks (allowed, denied,
 * denied-and-never-ask); each callback logs and posts a PermissionsEvent on the main thread
 * carrying the activity and the permission array. Requests go out through
 * BaseCompatFragmentPermissionsDispatcher, and results only reach the callbacks because
 * onRequestPermissionsResult forwards them to that same dispatcher. Activity results are fanned
 * out to the camera, file and crop helpers. A single blocking loading dialog is built lazily,
 * shared by the show and hide methods, and discarded in onDestroyView.
 */
package com.dorrotro.common.app;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dorrotro.common.base.BaseFragment;
import com.dorrotro.common.event.ActivityEvent;
import com.dorrotro.common.event.PermissionsEvent;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.CropHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.OnCustomClickListener;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.widget.dialog.TipDialog;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import permissions.dispatcher.PermissionUtils;

/**
 *  BaseCompatFragment
 *
 */
public abstract class BaseCompatFragment extends BaseFragment implements View.OnClickListener {

    /**
     *  加载中 Dialog
     *
     */
    private TipDialog loadingDialog = null;

    /**
     *  导航栏
     *
     */
    private View tarBar = null;

    /**
     * Set once, the first time onHiddenChanged reports the fragment as shown, and never reset, so
     * the padding re-check there runs at most once per fragment instance.
     */
    private boolean hasShow = false;

    /**
     * Routes clicks from views that use this listener into this fragment's onClick, so subclasses
     * handle both plain and custom-listener clicks in one override.
     */
    protected OnCustomClickListener customClickListener = new OnCustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            BaseCompatFragment.this.onClick(v);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Declared final so subclasses cannot skip the status bar padding or the view-created event;
     * the same rootView is returned unchanged.
     */
    @Override
    protected final View onCreateViewHook(View rootView) {
        // 设置状态栏内间距
        if (null != rootView) {
            if (this.translucentStatusBar()) {
                if (this.translucentStatusBar()) {
                    // Layouts without a view with id tl_topbar get no padding, and tarBar stays
                    // null, which also turns off the later check in onHiddenChanged.
                    tarBar = rootView.findViewById(R.id.tl_topbar);

                    if (null != tarBar) {
                        // Falls back to the application context when getContext() returns null, as
                        // it does while the fragment is detached.
                        int statusBarHeight = StatusBarUtil.getStatusBarHeight(null != getContext() ? getContext() : Utils.getApp());

                        // setPadding replaces all four sides: with a status bar height of 72 px
                        // the bar gets top 72 and left, right and bottom 0, so any side or bottom
                        // padding from the layout is lost.
                        tarBar.setPadding(0, statusBarHeight, 0, 0);
                    }
                }

            }
        }

        // Posted after the padding is applied and posted even when rootView is null, so listeners
        // must accept a null view.
        EventBus.postMain(ActivityEvent.class).onActivityViewCreated(getActivity(), rootView);

        return rootView;
    }

    /**
     * Covers fragments that are shown and hidden through transactions rather than recreated;
     * hasShow limits the work to the first hidden-to-shown change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !hasShow) {
            hasShow = true;

            // 设置状态栏内间距
            if (null != tarBar) {
                // Padding is applied only when the top padding is still 0, so a bar already padded
                // in onCreateViewHook is left as it is.
                if (this.translucentStatusBar() && tarBar.getPaddingTop() == 0) {
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(null != getContext() ? getContext() : Utils.getApp());

                    tarBar.setPadding(0, statusBarHeight, 0, 0);

                }
            }
        }

    }

    /**
     *  布局点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Default handler only logs the view; subclasses override it to react to clicks, including
        // those from customClickListener.
        LogUtil.d("onClick:{}", v);
    }

    /**
     * CAMERA 权限 获取成功
     */
    public void onPermissionAllowWithCamera() {
        LogUtil.i("获取 CAMERA 权限 成功");
        // Callbacks in this file do no handling of their own beyond logging; any reaction lives in
        // whatever listens for PermissionsEvent on the main thread.
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.CAMERA });
    }

    /**
     * CAMERA 权限 已拒绝
     */
    public void onPermissionDeniedWithCamera() {
        LogUtil.i("已拒绝 CAMERA 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.CAMERA });
    }

    /**
     * CAMERA 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithCamera() {
        LogUtil.i("已拒绝 CAMERA 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.CAMERA });
    }

    /**
     * Below Android M runtime permissions do not exist and are granted at install, so the check
     * returns true without asking the system.
     */
    public boolean checkPermissionCamera() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // hasSelfPermissions is true only when every listed permission is granted.
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA);
        }
    }

    public void requestPermissionCamera() {
        // Starts the check-or-request flow; the outcome arrives later through
        // onRequestPermissionsResult and ends in one of the three camera callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithCameraWithPermissionCheck(BaseCompatFragment.this);
    }

    /**
     * WRITE_EXTERNAL_STORAGE 权限 获取成功
     */
    public void onPermissionAllowWithStorage() {
        LogUtil.i("获取 WRITE_EXTERNAL_STORAGE 权限 成功");
        // The storage group always carries both read and write permissions, in the event arrays
        // and in the check.
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    /**
     * WRITE_EXTERNAL_STORAGE 权限 已拒绝
     */
    public void onPermissionDeniedWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    /**
     * WRITE_EXTERNAL_STORAGE 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    public boolean checkPermissionStorage() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Both storage permissions must be granted; having only READ_EXTERNAL_STORAGE makes
            // this return false.
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void requestPermissionStorage() {
        // Outcome is reported through the three storage callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithStorageWithPermissionCheck(BaseCompatFragment.this);
    }

    /**
     * READ_EXTERNAL_STORAGE 权限 获取成功
     */
    public void onPermissionAllowWithReadStorage() {
        LogUtil.i("获取 READ_EXTERNAL_STORAGE 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
    }

    /**
     * READ_EXTERNAL_STORAGE 权限 已拒绝
     */
    public void onPermissionDeniedWithReadStorage() {
        LogUtil.i("已拒绝 READ_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
    }

    /**
     * READ_EXTERNAL_STORAGE 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithReadStorage() {
        LogUtil.i("已拒绝 READ_EXTERNAL_STORAGE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE });
    }

    public boolean checkPermissionReadStorage() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public void requestPermissionReadStorage() {
        // Outcome is reported through the three read-storage callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithReadStorageWithPermissionCheck(BaseCompatFragment.this);
    }

    /**
     * READ_PHONE_STATE 权限 获取成功
     */
    public void onPermissionAllowWithPhoneState() {
        LogUtil.i("获取 READ_PHONE_STATE 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE });
    }

    /**
     * READ_PHONE_STATE 权限 已拒绝
     */
    public void onPermissionDeniedWithPhoneState() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE });
    }

    /**
     * READ_PHONE_STATE 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithPhoneState() {
        LogUtil.i("已拒绝 READ_PHONE_STATE 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE });
    }

    public boolean checkPermissionPhoneState() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE);
        }
    }

    public void requestPermissionPhoneState() {
        // Outcome is reported through the three phone-state callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithPhoneStateWithPermissionCheck(BaseCompatFragment.this);
    }


    /**
     * RECORD_AUDIO 权限 获取成功
     */
    public void onPermissionAllowWithAudio() {
        LogUtil.i("获取 RECORD_AUDIO 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO });
    }

    /**
     * RECORD_AUDIO 权限 已拒绝
     */
    public void onPermissionDeniedWithAudio() {
        LogUtil.i("已拒绝 RECORD_AUDIO 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO });
    }

    /**
     * RECORD_AUDIO 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithAudio() {
        LogUtil.i("已拒绝 RECORD_AUDIO 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO });
    }

    public boolean checkPermissionAudio() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.RECORD_AUDIO);
        }
    }

    public void requestPermissionAudio() {
        // Outcome is reported through the three audio callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithAudioWithPermissionCheck(BaseCompatFragment.this);
    }


    /**
     * ACCESS_FINE_LOCATION 权限 获取成功
     */
    public void onPermissionAllowWithLocation() {
        LogUtil.i("获取 ACCESS_FINE_LOCATION 权限 成功");
        // The location group pairs fine and coarse location in every event it posts.
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION });
    }

    /**
     * ACCESS_FINE_LOCATION 权限 已拒绝
     */
    public void onPermissionDeniedWithLocation() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION });
    }

    /**
     * ACCESS_FINE_LOCATION 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithLocation() {
        LogUtil.i("已拒绝 ACCESS_FINE_LOCATION 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION });
    }

    public boolean checkPermissionLocation() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Returns true only when both fine and coarse location are granted.
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public void requestPermissionLocation() {
        // Outcome is reported through the three location callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithLocationWithPermissionCheck(BaseCompatFragment.this);
    }


    /**
     * READ_CONTACTS 权限 获取成功
     */
    public void onPermissionAllowWithReadContacts() {
        LogUtil.i("获取 READ_CONTACTS 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.READ_CONTACTS });
    }

    /**
     * READ_CONTACTS 权限 已拒绝
     */
    public void onPermissionDeniedWithReadContacts() {
        LogUtil.i("已拒绝 READ_CONTACTS 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.READ_CONTACTS });
    }

    /**
     * READ_CONTACTS 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithReadContacts() {
        LogUtil.i("已拒绝 READ_CONTACTS 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.READ_CONTACTS });
    }

    public boolean checkPermissionReadContacts() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.READ_CONTACTS);
        }
    }

    public void requestPermissionReadContacts() {
        // Outcome is reported through the three contacts callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithReadContactsWithPermissionCheck(BaseCompatFragment.this);
    }


    /**
     * READ_MEDIA_IMAGES 权限 获取成功
     */
    public void onPermissionAllowWithReadImage() {
        LogUtil.i("获取 READ_MEDIA_IMAGES 权限 成功");
        EventBus.postMain(PermissionsEvent.class).onPermissionAllow(getActivity(), new String[] { Manifest.permission.READ_MEDIA_IMAGES });
    }

    /**
     * READ_MEDIA_IMAGES 权限 已拒绝
     */
    public void onPermissionDeniedWithReadImage() {
        LogUtil.i("已拒绝 READ_MEDIA_IMAGES 权限");
        EventBus.postMain(PermissionsEvent.class).onPermissionDenied(getActivity(), new String[] { Manifest.permission.READ_MEDIA_IMAGES });
    }

    /**
     * READ_MEDIA_IMAGES 权限 已拒绝，并不再询问
     */
    public void onPermissionDeniedAndNeverAskWithReadImage() {
        LogUtil.i("已拒绝 READ_MEDIA_IMAGES 权限，并不再询问");
        EventBus.postMain(PermissionsEvent.class).onPermissionDeniedAndNeverAsk(getActivity(), new String[] { Manifest.permission.READ_MEDIA_IMAGES });
    }

    /**
     * Unlike the other checks, this one is gated on TIRAMISU (API 33), where READ_MEDIA_IMAGES was
     * introduced; on older releases it returns true without checking.
     */
    public boolean checkPermissionReadImage() {
        // 判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            return PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
        }
    }

    public void requestPermissionReadImage() {
        // Outcome is reported through the three media-image callbacks above.
        BaseCompatFragmentPermissionsDispatcher.onPermissionAllowWithReadImageWithPermissionCheck(BaseCompatFragment.this);
    }

    /**
     * after define onRequestPermissionsResult
     *
     * @param requestCode
     *            requestCode
     * @param permissions
     *            permissions
     * @param grantResults
     *            grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Without this forward none of the allow or deny callbacks would ever run; the dispatcher
        // gets requestCode and grantResults, but not the permission names.
        BaseCompatFragmentPermissionsDispatcher.onRequestPermissionsResult(BaseCompatFragment.this, requestCode, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to all four helpers in this order with the same arguments; this
        // method does no filtering by requestCode itself.
        super.onActivityResult(requestCode, resultCode, data);

        /***
         * 拍照
         */
        CameraHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);

        /***
         * 选择文件
         */
        FileExplorerHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);

        /***
         * 裁剪图片
         */
        CropHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);

        /***
         * 选择文件
         */
        NewFileExplorerHelper.onActivityResultDispatcher(this, requestCode, resultCode, data);
    }

    /**
     * 显示加载，Block
     *
     * @param tipWord
     *            提示
     */
    protected final void showBlockLoading(String tipWord) {
        // Shorthand that makes the dialog cancelable.
        this.showBlockLoading(tipWord, true);
    }

    /**
     * 显示加载，Block
     *
     * @param tipWord
     *            提示
     * @param cancel
     *            是否可以取消
     */
    protected final void showBlockLoading(String tipWord, boolean cancel) {
        // initDialog builds the dialog only when none exists, so tipWord and cancel take effect
        // only on the first build; later calls reuse that dialog as built.
        this.initDialog(tipWord, cancel);

        // Nothing is shown while the fragment is not visible or its activity is missing or
        // finishing, though the dialog is still built.
        if (isVisible()) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * 显示加载，Block
     *
     */
    protected final void showBlockLoading() {

        // Builds with the builder's default tip and create() without a cancel flag when no dialog
        // exists yet.
        this.initDialog();

        if (isVisible()) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * 隐藏加载，Block
     *
     */
    protected final void hideBlockLoading() {

        // Building here keeps loadingDialog non-null before dismiss is called.
        this.initDialog();

        // Dismiss runs under the same visibility and activity checks as show; onDestroyView
        // dismisses without them.
        if (isVisible()) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /***
     *  translucent/透明;Status Bar/状态栏
     *
     * @return
     */
    protected boolean translucentStatusBar() {
        // Default true; subclasses return false to keep the top bar from being padded in both
        // onCreateViewHook and onHiddenChanged.
        return true;
    }

    /**
     * 初始化 加载Dialog
     *
     */
    private void initDialog() {
        // Shared by showBlockLoading() and hideBlockLoading(); creates the dialog from
        // getContext() only on first use.
        if (null == this.loadingDialog) {

            TipDialog.Builder builder = new TipDialog.Builder(this.getContext());
            builder.setIconType(1);
            this.loadingDialog = builder.create();

        }
    }

    /**
     * 初始化 加载Dialog
     *
     * @param tipWord
     *            提示文字
     * @param cancel
     *            是否可以取消
     */
    private void initDialog(String tipWord, boolean cancel) {
        if (null == this.loadingDialog) {

            // This variant builds from getActivity(), while the no-argument variant uses
            // getContext().
            TipDialog.Builder builder = new TipDialog.Builder(this.getActivity());
            builder.setIconType(1);

            // A null or empty tipWord leaves the builder's default tip text in place.
            if (!StringUtils.isEmpty(tipWord)) {
                builder.setTipWord(tipWord);
            }

            // The cancel flag is handed to the builder, and this call is the only place it is
            // applied.
            this.loadingDialog = builder.create(cancel);

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing and clearing here means the next show after the view is recreated builds a
        // fresh dialog from the current context; tarBar is not cleared here.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

}
