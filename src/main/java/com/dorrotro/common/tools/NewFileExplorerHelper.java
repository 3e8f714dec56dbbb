/*
 * Launches the system image picker from an activity or fragment and later turns the picker's
 * result into file paths for the caller's listener. start stores the listener in a static map
 * keyed by a weak reference to the host and sends the pick intent; the host must then forward its
 * onActivityResult to the matching onActivityResultDispatcher overload, passing itself. The
 * dispatcher finds that host's entry, resolves each picked content URI through a MediaStore DATA
 * query, calls the listener once and drops the entry. The map is shared by every instance of this
 * class.
 */
package com.dorrotro.common.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.constant.ActivityConstant;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片选择
 * <p>
 * 在选取结果的回调中调用以下方法分发结果：
 * NewFileExplorerHelper.onActivityResultDispatcher(this,requestCode,resultCode,data);
 * </p>
 */
public final class NewFileExplorerHelper {

    /**
     * Keys are new WeakReference objects that compare by identity, so each start call adds its own
     * entry, even for the same host, and a host can still be garbage-collected while its entry
     * waits.
     */
    private static Map<WeakReference<Object>, OnResultListener> listenerMap = new ArrayMap<>();
    public static final int PHOTO_PICKER_REQUEST_CODE = ActivityConstant.PHOTO_PICKER_REQUEST_CODE;
    public static final int PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE = ActivityConstant.PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE;


    /**
     * On null arguments, or when permission is not yet granted, nothing is launched and no
     * listener is stored; after a permission request the caller has to call start again.
     */
    public void start(BaseCompatActivity activity, int maxCount, OnResultListener listner) {
        if (activity == null || listner == null)
            return;
        if (!checkPermission(activity))
            return;

        listenerMap.put(new WeakReference<Object>(activity), listner);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        // maxCount 5 sends the multi-select code with a limit of 5; maxCount 1, 0 or below sends
        // the single-pick code.
        if (maxCount > 1) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount);
            activity.startActivityForResult(intent, PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        }
    }


    /**
     * Unlike the other two overloads, this one makes no permission check and registers and
     * launches at once.
     */
    public void start(Activity activity, int maxCount, OnResultListener listner) {
        if (activity == null || listner == null)
            return;

        listenerMap.put(new WeakReference<Object>(activity), listner);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        if (maxCount > 1) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount);
            activity.startActivityForResult(intent, PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        }

    }

    /**
     * The result reaches the fragment's own onActivityResult, so the fragment must call the
     * fragment dispatcher overload with itself.
     */
    public void start(BaseCompatFragment fragment, int maxCount, OnResultListener listener) {
        if (fragment == null || listener == null)
            return;
        if (!checkPermission(fragment))
            return;
        listenerMap.put(new WeakReference<Object>(fragment), listener);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        if (maxCount > 1) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount);
            fragment.startActivityForResult(intent, PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE);
        } else {
            fragment.startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        }
    }

    /**
     * Picks the permission by SDK level: storage up to Q, read-storage from Q+1 to below TIRAMISU,
     * and read-images from TIRAMISU on. Returns true only when it is already granted; otherwise it
     * requests it and returns false.
     */
    private boolean checkPermission(BaseCompatFragment content) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (content.checkPermissionStorage())
                return true;
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (content.checkPermissionReadStorage())
                return true;
            content.requestPermissionReadStorage();
        } else {
            if (content.checkPermissionReadImage())
                return true;
            content.requestPermissionReadImage();
        }
        return false;
    }

    private boolean checkPermission(BaseCompatActivity content) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (content.checkPermissionStorage())
                return true;
            // The activity variant also shows an alert before each request, which the fragment
            // variant does not.
            PermissionAlerterUtils.showAlert(1, "");
            content.requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (content.checkPermissionReadStorage())
                return true;
            PermissionAlerterUtils.showAlert(1, "");
            content.requestPermissionReadStorage();
        } else {
            if (content.checkPermissionReadImage())
                return true;
            PermissionAlerterUtils.showAlert(1, "");
            content.requestPermissionReadImage();
        }
        return false;
    }

    /**
     * The dispatchers return early when nothing is registered or the request code is neither
     * picker code, so they can be called from any onActivityResult.
     */
    public static void onActivityResultDispatcher(BaseCompatFragment content, int requestCode, int resultCode, Intent data) {
        if (listenerMap.isEmpty() || (requestCode != PHOTO_PICKER_REQUEST_CODE && requestCode != PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE))
            return;
        onActivityResultDispatcherLogic(content, requestCode, resultCode, data);
    }

    public static void onActivityResultDispatcher(BaseCompatActivity content, int requestCode, int resultCode, Intent data) {
        if (listenerMap.isEmpty() || (requestCode != PHOTO_PICKER_REQUEST_CODE && requestCode != PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE))
            return;
        onActivityResultDispatcherLogic(content, requestCode, resultCode, data);
    }

    public static void onActivityResultDispatcher(Activity content, int requestCode, int resultCode, Intent data) {
        if (listenerMap.isEmpty() || (requestCode != PHOTO_PICKER_REQUEST_CODE && requestCode != PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE))
            return;
        onActivityResultDispatcherLogic(content, requestCode, resultCode, data);
    }

    /**
     * Walks every entry: cleared references and entries of any other host are removed without
     * being called, and the matching entry is called once and removed. Removing through the
     * iterator keeps the walk valid. The outcome depends on data, not on resultCode.
     */
    public static void onActivityResultDispatcherLogic(Object context, int requestCode, int resultCode, Intent data) {
        for (Iterator<WeakReference<Object>> it = listenerMap.keySet().iterator(); it.hasNext(); ) {
            WeakReference<Object> ref = it.next();
            if (ref == null) {
                it.remove();
                continue;
            }
            Object object = ref.get();
            if (object == null) {
                it.remove();
                continue;
            }
            if (context != object) {
                it.remove();
                continue;
            }

            // Looking up by the same reference object finds the listener, because keys compare by
            // identity.
            OnResultListener listener = listenerMap.get(ref);
            if (listener == null)
                continue;

            // Null data, as on cancel, reports null, and the entry is then removed below.
            if (data == null) {
                LogUtil.d("onRealResultDispatcher null");
                listener.onResult(null);
            } else {
                List<String> filePathList = new ArrayList<>();
                if (requestCode == PHOTO_PICKER_REQUEST_CODE) {
                    // If the query fails, the path is an empty string, so the listener gets a
                    // one-element list holding "".
                    String path = getRealPathFromUri(data.getData());
                    filePathList.add(path);
                    listener.onResult(filePathList);
                } else if (requestCode == PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE) {
                    ClipData clipData = data.getClipData();
                    // This branch removes the entry and skips the shared removal below, since a
                    // second it.remove() on the same element would throw IllegalStateException.
                    if (clipData == null) {
                        listener.onResult(null);
                        it.remove();
                        continue;
                    }
                    // Paths keep the order of the ClipData items; any item that cannot be resolved
                    // adds "".
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        String path = getRealPathFromUri(clipData.getItemAt(i).getUri());
                        filePathList.add(path);
                    }
                    listener.onResult(filePathList);
                }
            }
            // Each handled entry is removed, so a listener fires at most once per start.
            it.remove();
        }
    }

    /**
     * pathList is null on missing data or missing ClipData; otherwise it holds one path per picked
     * image, possibly "".
     */
    public interface OnResultListener {
        void onResult(List<String> pathList);
    }

    /**
     * Reads the first row of the DATA column for the URI on the current activity's
     * ContentResolver. A null cursor, no columns, or any exception gives ""; an empty cursor makes
     * getString throw, which is caught and also gives "". The cursor is always closed in finally.
     */
    public static String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = AppUtils.currentActivity().getContentResolver().query(contentUri, proj, null, null, null);
            if (null != cursor && cursor.getColumnCount() > 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Listener whose callback gets the picked files, or null when picking was cancelled.
     */
    public abstract static class NewFileExploreCallback implements OnResultListener {
        /**
         * Forwards the list unchanged, so a null list also reaches callback.
         */
        @Override
        public void onResult(List<String> pathList) {
            callback(pathList);
        }

        public abstract void callback(List<String> checkedList);
    }
}
