/*
 * Scans the device's external image store in two ways. `executeLocalImg` runs an `AsyncTask` that
 * reads every image row, newest modified first, into a path list. It also groups those paths into
 * folder models keyed by parent directory. It then replaces the contents of the shared lists on
 * the main thread and tells the listener whether the scan succeeded. The static `getImagePaths`
 * instead queries synchronously for the newest `limit` images and drops those inside hidden
 * directories.
 */
package com.ixvirio.localalbum.tool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixvirio.localalbum.model.ImgFolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 本地相册助手类  异步有可能会造成 activity finish之后、无法清理资源的问题
 * 
 * 
 */
public class LocalImgHelper {
    private Context context;
    String[] projection = new String[] {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
    };
    String where = MediaStore.Images.Media.MIME_TYPE + "=?"
            + " or " + MediaStore.Images.Media.MIME_TYPE + "=?"
            + " or " + MediaStore.Images.Media.MIME_TYPE + "=?";
    String[] whereArgs = new String[] { "image/jpeg", "image/png", "image/jpg" };

    /**
     * The getters return these same list objects, so callers see them empty until a scan finishes
     * and then see their contents replaced in place.
     */
    private LinkedList<ImgFolderModel> folders = new LinkedList<>();
    private LinkedList<String> images = new LinkedList<>();
    private LocalImgListener listener;

    /**
     * The activity is kept as the `Context` for the content resolver query.
     */
    public LocalImgHelper(Activity activity, LocalImgListener listener) {
        this.listener = listener;
        this.context = activity;
    }

    public interface LocalImgListener {
        void onImgLoadSuccess();

        void onImgLoadFailed();
    }

    /**
     * Each call starts a separate task; if several run, whichever finishes last leaves its results
     * in the shared lists.
     */
    public void executeLocalImg(Activity activity) {
        new LocalImgTask().execute(activity);
    }

    public LinkedList<String> getAllLocalImg() {
        return images;
    }

    public LinkedList<ImgFolderModel> getAllImgFolders() {
        return folders;
    }

    /**
     * Results collect in the task's own lists and reach the shared ones only in `onPostExecute`,
     * so the shared lists are not touched from the background thread.
     */
    private class LocalImgTask extends AsyncTask<Activity, Void, Boolean> {
        private final LinkedList<String> found = new LinkedList<>();
        private final LinkedList<ImgFolderModel> foundFolders = new LinkedList<>();

        @Override
        protected Boolean doInBackground(Activity... params) {
            HashMap<String, ImgFolderModel> folderHashMap = new HashMap<>();
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DISPLAY_NAME,
            };
            // Matches any `image/` MIME type and sorts by modification date descending, so `found`
            // lists the newest image first.
            Cursor cursor = context.getContentResolver().query(
                    external,
                    projection,
                    MediaStore.Images.Media.MIME_TYPE + " like 'image/%'",
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        found.add(path);
                        // The parent directory is the text before the last slash:
                        // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. A path with no
                        // slash makes `substring` throw outside the inner try. The outer catch
                        // then ends the scan, skips folder collection and the task still returns
                        // `true`.
                        String fp = path.substring(0, path.lastIndexOf("/"));
                        try {
                            // A known folder just gains the image, keeping the folder's images in
                            // the cursor's newest-first order.
                            if (folderHashMap.containsKey(fp)) {
                                ImgFolderModel ipf = folderHashMap.get(fp);
                                ipf.addImg(path);
                                continue;
                            } else {
                                // The folder title is the last path segment: /sdcard/DCIM/Camera
                                // gives Camera, and a directory with no separator is used whole.
                                int p = fp.lastIndexOf(File.separator);
                                String strId;
                                if (p < 0) {
                                    strId = fp;
                                } else {
                                    strId = fp.substring(p + 1, fp.length());
                                }
                                ImgFolderModel ipf = new ImgFolderModel();
                                ipf.setTitle(strId);
                                ipf.setPath(fp);
                                ipf.addImg(path);
                                folderHashMap.put(fp, ipf);
                            }
                        } catch (Exception ee) {
                            return false;
                        }
                    }
                }

                // `HashMap` iteration gives no defined order, so folders are not sorted by recency
                // or name.
                Set<String> ss = folderHashMap.keySet();
                for (String key : ss) {
                    foundFolders.add(folderHashMap.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A `null` cursor or a caught outer exception still counts as success, with whatever
            // lists were gathered.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // Clear-then-add keeps the same list objects the getters handed out.
            images.clear();
            images.addAll(found);
            folders.clear();
            folders.addAll(foundFolders);
            if(b) {
                listener.onImgLoadSuccess();
            } else {
                listener.onImgLoadFailed();
            }
        }
    }

    /**
     * A file counts as hidden if it or any ancestor is hidden; on Unix-like systems that means a
     * name starting with a dot. For /sdcard/.thumbs/a.jpg, the parent .thumbs is hidden, so the
     * result is `true`. The walk stops once the current path is the root.
     */
    private static boolean isDirHidden(File imgFile){
        String path = imgFile.getAbsolutePath();
        if(imgFile.isHidden()) {
            return true;
        } else {
            while(!path.equals("/")) {
                if(imgFile.getParentFile().isHidden()) {
                    return true;
                }
                imgFile = imgFile.getParentFile();
                path = imgFile.getAbsolutePath();
            }
            return false;
        }
    }

    // 获取最新插入的指定数量的图片路径
    public static List<String> getImagePaths(Context context, final int limit) {
        // The list is sized for `limit`, but hidden-directory filtering happens after the query,
        // so it may hold fewer paths.
        List<String> picPaths = new ArrayList<>(limit);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // setup query spec, look for all Gallery images data
        String[] mProjection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_MODIFIED
        };
        String mSelection = null;
        String[] mSelectionArgs = null;
        // The limit rides on the sort clause: `limit` 5 gives "date_modified desc limit 5",
        // returning the five newest rows.
        String mSortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc limit " + limit;
        // 索引
        int colIdxImagePath;

        Cursor mImageCursor = null;
        if (mImageUri != null) {
            try {
                // 检索 Images
                ContentResolver mCR = context.getContentResolver();
                mImageCursor = MediaStore.Images.Media.query(mCR, mImageUri, mProjection,
                        mSelection, mSelectionArgs, mSortOrder);
                while (mImageCursor.moveToNext()) {
                    // Column 0 is DATA because it comes first in the projection.
                    colIdxImagePath = 0;
                    String imagePath = mImageCursor.getString(colIdxImagePath);
                    final File imgFile = new File(imagePath);
                    if (!isDirHidden(imgFile)) {
                        picPaths.add(imagePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mImageCursor != null) {
                    mImageCursor.close();
                }
            }
        }
        return picPaths;
    }
}
