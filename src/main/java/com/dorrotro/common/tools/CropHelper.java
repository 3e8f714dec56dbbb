/*
 * Opens the local-album crop screen for an image path and returns the cropped file's path to a
 * listener when that screen finishes. Each start records the host under a weak reference in a
 * static listener map and launches the crop station with a fixed request code. Hosts forward
 * onActivityResult to the matching onActivityResultDispatcher overload. The dispatcher matches the
 * entry by host identity and reads the result path from the intent's data string. It passes that
 * path on only if a file exists there, otherwise null.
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
import com.dorrotro.common.router.localalbum.CropStation;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class CropHelper {
    /**
     * The map is static and shared by all instances. Keys compare by identity, so two starts from
     * the same host leave two entries, and both receive the next result for that host.
     */
    private static Map<WeakReference<Object>, OnResultListener> listenerMap = new ArrayMap<>();

    public void start(BaseCompatActivity activity, String filePath, OnResultListener listener) {
        // Defaults isAvatar to false, so no output size is set.
        start(activity, filePath, false, listener);
    }

    public void start(BaseCompatActivity activity, String filePath, boolean isAvatar, OnResultListener listener) {
        if (activity != null && listener != null && checkPermission(activity)) {
            WeakReference<Object> wrObj = new WeakReference<>(activity);
            listenerMap.put(wrObj, listener);
            // A crop station is built afresh for each call, carrying the source image path.
            CropStation station = Router.LocalAlbum.createCropStation().setImagePath(filePath);
            if (isAvatar) {
                // Avatar crops ask for a fixed 640 by 640 output.
                station.setOutHeight(640);
                station.setOutWidth(640);
            }
            station.startForResult(activity, REQUEST_CODE);
        }
    }

    public void start(Activity activity, String filePath, boolean isAvatar, boolean isDarkMode,
                      OnResultListener listener) {
        // This plain-Activity overload skips the permission check and passes a dark-mode flag to
        // the crop screen.
        if (activity != null && listener != null) {
            WeakReference<Object> wrObj = new WeakReference<>(activity);
            listenerMap.put(wrObj, listener);
            LogUtil.d("newFileExplorerHelper start");
            CropStation station =
                    Router.LocalAlbum.createCropStation().setDarkMode(isDarkMode).setImagePath(filePath);
            if (isAvatar) {
                station.setOutHeight(640);
                station.setOutWidth(640);
            }
            station.startForResult(activity, REQUEST_CODE);
        }
    }

    public void start(BaseCompatFragment fragment, String filePath, OnResultListener listener) {
        start(fragment, filePath, false, listener);
    }

    public void start(BaseCompatFragment fragment, String filePath, boolean isAvatar, OnResultListener listener) {
        if (fragment != null && listener != null && checkPermission(fragment)) {
            WeakReference<Object> wrObj = new WeakReference<>(fragment);
            listenerMap.put(wrObj, listener);
            CropStation station = Router.LocalAlbum.createCropStation().setImagePath(filePath);
            if (isAvatar) {
                station.setOutHeight(640);
                station.setOutWidth(640);
            }
            station.startForResult(fragment, REQUEST_CODE);
        }
    }

    private boolean checkPermission(BaseCompatFragment content) {
        boolean result = true;
        // The permission asked for depends on the API level: full storage up to Android 10, read
        // storage on 11 and 12, and image read access from Android 13 (TIRAMISU) on. When it is
        // missing it is requested and false is returned, so start launches nothing and must be
        // called again after the grant.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!content.checkPermissionStorage()) {
                content.requestPermissionStorage();
                result = false;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadStorage()) {
                content.requestPermissionReadStorage();
                result = false;
            }
        } else {
            if (!content.checkPermissionReadImage()) {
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
                content.requestPermissionStorage();
                result = false;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!content.checkPermissionReadStorage()) {
                content.requestPermissionReadStorage();
                result = false;
            }
        } else {
            if (!content.checkPermissionReadImage()) {
                content.requestPermissionReadImage();
                result = false;
            }
        }
        return result;
    }

    public static void onActivityResultDispatcher(BaseCompatFragment fragment, int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so a host can pass every result through
        // here.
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
        // Stale keys, null or with a collected host, are removed along the way. Only entries for
        // the given host are called, then removed.
        for (Iterator<WeakReference<Object>> iterator = listenerMap.keySet().iterator(); iterator.hasNext(); ) {
            WeakReference<Object> re = iterator.next();
            if (null == re) {
                iterator.remove();
                continue;
            }
            Object referent = re.get();
            if (referent == null) {
                iterator.remove();
            } else if (context == referent) {
                OnResultListener listener = listenerMap.get(re);
                if (null != listener) {
                    // A cancelled result, a null intent, or a data string pointing at no existing
                    // file all end as onResult(null).
                    if (Activity.RESULT_OK == resultCode && null != data) {
                        // The cropped image's location arrives as the intent's data string and is
                        // turned into a file path by FileTools.toPath before the existence check.
                        String path = data.getDataString();
                        LogUtil.d("onRealResultDispatcher {} ", path);
                        if (FileUtils.isFileExists(FileTools.toPath(path))) {
                            listener.onResult(FileTools.toPath(path));
                        } else {
                            LogUtil.d("onRealResultDispatcher null {} ", path);

                            listener.onResult(null);
                        }
                    } else {
                        LogUtil.d("onRealResultDispatcher null");
                        listener.onResult(null);
                    }
                }
                iterator.remove();
            }
        }
    }

    public interface OnResultListener {
        void onResult(String path);
    }

    private static final int REQUEST_CODE = ActivityConstant.CROP_REQCODE_SELECT;
}
