/*
 * Launches the system camera to take a photo into a new file in the app's image cache and later
 * hands that file's path to a listener. start checks camera permission, and storage permission up
 * to Android 10. It then records the host under a weak reference in a static map shared by all
 * instances and fires the capture intent with a fixed request code. The host must forward its
 * onActivityResult to onActivityResultDispatcher. The dispatcher finds the entry for that same
 * host object, calls its listener and drops the entry.
 */
package com.dorrotro.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.constant.ActivityConstant;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.lib.log.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class CameraHelper {
    /**
     * Keys are weak references, so a finished host can be collected; entries whose referent is
     * gone are purged during dispatch. WeakReference compares by identity, so each start adds a
     * new key even for the same host.
     */
    private static Map<WeakReference<Object>, Node> listenerMap = new ArrayMap<>();

    public void start(BaseCompatActivity activity, OnResultListener listener) {
        if (activity != null && listener != null && checkPermission(activity)) {
            Node node = new Node(createFileName(), listener);
            WeakReference<Object> wrObj = new WeakReference<>(activity);
            listenerMap.put(wrObj, node);
            activity.startActivityForResult(createIntent(node.filename, activity), REQUEST_CODE);
        }
    }

    public void start(BaseCompatFragment fragment, OnResultListener listener) {
        if (fragment != null && listener != null && checkPermission(fragment)) {
            Node node = new Node(createFileName(), listener);
            WeakReference<Object> wrObj = new WeakReference<>(fragment);
            listenerMap.put(wrObj, node);
            fragment.startActivityForResult(createIntent(node.filename, fragment.getContext()), REQUEST_CODE);
        }
    }

    private String createFileName() {
        // The output path is fixed before launch and kept in the Node, because the camera writes
        // straight to this file and the result intent is never read for it.
        return AppTools.getImageCachePath() + File.separator + TimeTools.getNowImageName();
    }

    private Intent createIntent(String filename, Context context) {
        File cacheFile = new File(filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //设置 ACTION_IMAGE_CAPTURE 转向的 activity 为竖屏模式
        intent.putExtra("orientation", 0);
        // 版本判断  FileProvider  android 7.0 以上只能使用 uri的所以相机拍照需要使用 FileProvider 进行封装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(context, AppTools.getApplicationId() + ".provider", cacheFile);
            LogUtil.d("imageUri:{}", imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
        }
        return intent;
    }

    private boolean checkPermission(BaseCompatFragment content) {
        boolean result = true;
        if (content.checkPermissionCamera()) {
            result = checkStoragePermission(content);
        } else {
            // Shows a permission alert and requests camera permission instead of launching. The
            // photo is not taken, so start has to be called again after the grant.
            PermissionAlerterUtils.showAlert(2, "");
            content.requestPermissionCamera();
            result = false;
        }
        return result;
    }

    private boolean checkPermission(BaseCompatActivity content) {
        boolean result = true;
        if (content.checkPermissionCamera()) {
            result = checkStoragePermission(content);
        } else {
            PermissionAlerterUtils.showAlert(2, "");
            content.requestPermissionCamera();
            result = false;
        }
        return result;
    }

    private boolean checkStoragePermission(BaseCompatFragment content) {
        boolean result = true;
        // Storage permission is only required up to Android 10 (Q); later versions skip this
        // check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !content.checkPermissionStorage()) {
            content.requestPermissionStorage();
            result = false;
        }
        return result;
    }


    private boolean checkStoragePermission(BaseCompatActivity content) {
        boolean result = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !content.checkPermissionStorage()) {
            content.requestPermissionStorage();
            result = false;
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

    /**
     * 在固定requestCode 的情况下 ,相机拍摄只能同时有一个 , 所以不需要考虑太复杂的情况
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private static void onRealResultDispatcher(Object context, int requestCode, int resultCode, Intent data) {
        listenerMap.remove(null);
        // Walks every key and removes entries whose host was collected. The entry for this host
        // gets its file path on RESULT_OK, or null on cancel or failure, and is then removed so
        // each start is answered once.
        for (Iterator<WeakReference<Object>> iterator = listenerMap.keySet().iterator(); iterator.hasNext(); ) {
            WeakReference<Object> re = iterator.next();
            Object referent = re.get();
            if (referent == null) {
                iterator.remove();
            } else if (context == referent) {
                Node node = listenerMap.get(re);
                if (node != null) {
                    if (Activity.RESULT_OK == resultCode) {
                        node.listener.onResult(node.filename);
                    } else {
                        node.listener.onResult(null);
                    }
                }
                iterator.remove();
            }
        }
    }

    private class Node {
        public final OnResultListener listener;
        public final String filename;

        Node(String filename, OnResultListener listener) {
            this.listener = listener;
            this.filename = filename;
        }
    }

    public interface OnResultListener {
        void onResult(String filePath);
    }

    private static final int REQUEST_CODE = ActivityConstant.CAMERA_REQCODE_SELECT;
}
