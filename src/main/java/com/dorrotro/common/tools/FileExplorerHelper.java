/*
 * Opens the local-album photo picker and delivers the chosen images to a listener as a list of
 * ExploreFile objects. Each start records the host under a weak reference in a static listener map
 * and launches the picker with a fixed request code. Hosts forward onActivityResult to the
 * matching onActivityResultDispatcher overload. The dispatcher finds the entry for that host,
 * turns the result intent's extras into a file list and removes the entry, so each start is
 * answered once.
 */
package com.dorrotro.common.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.collection.ArrayMap;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.constant.ActivityConstant;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.lib.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FileExplorerHelper {
    /**
     * Shared across instances and keyed by weak references compared by identity. Collected or
     * destroyed hosts are pruned during dispatch.
     */
    private static Map<WeakReference<Object>, OnResultListener> listenerMap = new ArrayMap<>();

    public void start(BaseCompatActivity activity, int imageCount, OnResultListener listener) {
        // Defaults to not requesting original images.
        start(activity, imageCount, false, listener);
    }

    public void start(BaseCompatActivity activity, int imageCount, boolean isNeedOriginalImage,
                      OnResultListener listener) {
        if (activity != null && listener != null && checkPermission(activity)) {
            WeakReference<Object> wrObj = new WeakReference<>(activity);
            listenerMap.put(wrObj, listener);
            // An imageCount of 1 switches the picker to single mode; preview is enabled on this
            // path.
            Router.LocalAlbum.createPickPhotoStation().setNeedPreview(true).setSingleMode(1 == imageCount)
                .setImageCount(imageCount).setNeedOriginalImage(isNeedOriginalImage)
                .startForResult(activity, REQUEST_CODE);
        }
    }

    public void start(Activity activity, int imageCount, boolean isDarkMode, OnResultListener listener) {
        if (activity != null && listener != null) {
            WeakReference<Object> wrObj = new WeakReference<>(activity);
            listenerMap.put(wrObj, listener);
            // Unlike the other overloads, this one skips the permission check, turns preview off
            // and never requests original images.
            Router.LocalAlbum.createPickPhotoStation().setNeedPreview(false).setIsDarkMode(isDarkMode)
                .setImageCount(imageCount).setNeedOriginalImage(false).startForResult(activity, REQUEST_CODE);
        }
    }

    public void start(BaseCompatFragment fragment, int imageCount, OnResultListener listener) {
        if (fragment != null && listener != null && checkPermission(fragment)) {
            WeakReference<Object> wrObj = new WeakReference<>(fragment);
            listenerMap.put(wrObj, listener);
            // The fragment overload leaves the original-image flag unset.
            Router.LocalAlbum.createPickPhotoStation().setNeedPreview(true).setSingleMode(1 == imageCount)
                .setImageCount(imageCount).startForResult(fragment, REQUEST_CODE);
        }
    }

    private boolean checkPermission(BaseCompatFragment content) {
        boolean result = true;
        // Picks the permission by API level: storage up to Android 10, read storage on 11 and 12,
        // and image read access from Android 13. When it is missing, an alert is shown, the
        // permission is requested and false is returned. Nothing is launched, so start must be
        // called again after the grant.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!content.checkPermissionStorage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionStorage();
                result = false;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadStorage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionReadStorage();
                result = false;
            }
        } else {
            if (!content.checkPermissionReadImage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionReadImage();
                result = false;
            }
        }
        return result;
    }

    private boolean checkPermission(BaseCompatActivity content) {
        boolean result = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!content.checkPermissionStorage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionStorage();
                result = false;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadStorage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionReadStorage();
                result = false;
            }
        } else {
            if (!content.checkPermissionReadImage()) {
                PermissionAlerterUtils.showAlert(1, "");
                content.requestPermissionReadImage();
                result = false;
            }
        }
        return result;
    }

    public static void onActivityResultDispatcher(BaseCompatFragment fragment, int requestCode, int resultCode, Intent data) {
        // Only the picker's fixed request code is handled; other results pass through untouched.
        if (REQUEST_CODE == requestCode) {
            if (!listenerMap.isEmpty()) {
                onRealResultDispatcher(fragment, requestCode, resultCode, data);
            }
        }
    }

    public static void onActivityResultDispatcher(BaseCompatActivity activity, int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode) {
            if (!listenerMap.isEmpty()) {
                onRealResultDispatcher(activity, requestCode, resultCode, data);
            }
        }
    }

    public static void onActivityResultDispatcher(Activity activity, int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode) {
            if (!listenerMap.isEmpty()) {
                onRealResultDispatcher(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 1.REQUEST_CODE 相同的情况下 收到的结果会回复到上次启动时候的界面
     * 2.相同的requestCode 同时只有一个
     *
     * @param context     上一次启动时候的界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private static void onRealResultDispatcher(Object context, int requestCode, int resultCode, Intent data) {
        // Walks all keys once; a null key is removed and skipped before its referent is read.
        for (Iterator<WeakReference<Object>> iterator = listenerMap.keySet().iterator(); iterator.hasNext(); ) {
            WeakReference<Object> re = iterator.next();
            if (null == re) {
                iterator.remove();
                continue;
            }
            Object referent = re.get();
            // A destroyed Activity counts as stale too, so no listener runs against a dead screen.
            if (referent == null || (referent instanceof Activity && ((Activity) referent).isDestroyed())) {
                iterator.remove();
            } else if (context == referent) {
                OnResultListener listener = listenerMap.get(re);
                if (null != listener) {
                    String[] selectedPaths = null;
                    if (Activity.RESULT_OK == resultCode && null != data) {
                        int[] originalImages = null;
                        // In single mode the multi-select extras are not read. selectedPaths stays
                        // null and the one-path branch below runs.
                        boolean isSingleMode = data.getBooleanExtra(KEY_IS_SINGLE_MODE, false);
                        if (!isSingleMode) {
                            selectedPaths = data.getStringArrayExtra(KEY_SELECTED_IMG);
                            originalImages = data.getIntArrayExtra(KEY_ORIGINAL_IMAGES);
                        }
                        // Multiple selection pairs each path with the original-image flag at the
                        // same index, so 3 paths give a list of 3 ExploreFile objects.
                        if (null != selectedPaths && 0 != selectedPaths.length) {
                            LogUtil.d("onRealResultDispatcher {} {}", selectedPaths, selectedPaths.length);

                            List<ExploreFile> files = new ArrayList<>();
                            for (int i = 0; i < selectedPaths.length; i++) {
                                files.add(new ExploreFile(selectedPaths[i], (originalImages[i] == 0 ? true : false)));
                            }
                            listener.onResult(files);
                        } else {
                            // Otherwise, including single mode or an empty array, one path is read
                            // from the same key as a plain string extra. It is wrapped in a
                            // one-element list with isOriginal false.
                            String path = data.getStringExtra(KEY_SELECTED_IMG);
                            LogUtil.d("onRealResultDispatcher {} ", path);

                            // 如果只是选择了一张,也要返回path列表
                            List<ExploreFile> files = new ArrayList<>();
                            files.add(new ExploreFile(path, false));
                            listener.onResult(files);
                        }
                    } else {
                        LogUtil.d("onRealResultDispatcher null");
                        // A cancelled pick or a missing intent gives null rather than an empty
                        // list.
                        listener.onResult(null);
                    }
                }
                // Removed after the callback, so a later result for the same host does not call
                // this listener again.
                iterator.remove();
            }
        }
    }

    public interface OnResultListener {
        /**
         * @param files 返回的文件列表
         */
        void onResult(List<ExploreFile> files);
    }


    /**
     * Holds a picked image path and whether it was marked original; neither changes after
     * construction.
     */
    public static class ExploreFile {
        private String path;
        private boolean isOriginal;

        public ExploreFile(String path, boolean isOriginal) {
            this.path = path;
            this.isOriginal = isOriginal;
        }

        public String getPath() {
            return path;
        }

        public boolean isOriginal() {
            return isOriginal;
        }
    }

    /**
     * Intent extra keys that the picker result is read with.
     */
    public static final String KEY_SELECTED_IMG = "selected_img";
    public static final String KEY_ORIGINAL_IMAGES = "original_images";
    public static final String KEY_IS_SINGLE_MODE = "new_is_single_mode";

    private static final int REQUEST_CODE = ActivityConstant.EXPLORER_REQCODE_SELECT;

    /**
     * Listener whose callback gets the picked files, or null when picking was cancelled.
     */
    public abstract static class FileExploreCallback implements OnResultListener {
        /**
         * Forwards every result, null included, to callback, so subclasses implement one method.
         */
        @Override
        public void onResult(List<ExploreFile> files) {
            callback(files);
        }

        public abstract void callback(List<ExploreFile> checkedList);
    }
}
