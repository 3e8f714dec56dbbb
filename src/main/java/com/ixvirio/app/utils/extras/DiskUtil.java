/*
 * Stores per-user data in an app-private directory named from the user id, and writes JSON to disk
 * either as plain UTF-8 text or passed through DesUtils with the fixed KEY. The JSON writers share
 * one pattern. They write the whole payload to a sibling ".tmp" file, and only after that succeeds
 * do they delete the target and rename the temporary file onto it, so a failed write leaves the
 * previous file in place. The readers load the whole file into memory, decode it as UTF-8 and
 * parse it, returning null on I/O or parse errors.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskUtil {
    /**
     * Passed as the key to both DesUtils.encode and DesUtils.decode, so the write path and the
     * read paths must use the same value.
     */
    public final static String KEY = "fBhCkgJMNWNYl0dVGuiJadSEWVU4mwW";

    public static File getUserDir(Context context, long uid) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing; for
        // example, uid 42 gives an "app_user-42" directory in the app's data folder.
        return context.getApplicationContext().getDir("user-" + uid, 0);
    }

    public static String getUserDirPath(Context context, long uid) {
        File dir = getUserDir(context, uid);
        return dir != null ? dir.getAbsolutePath() : null;
    }

    public static File getUserFile(Context context, long uid, String fileName) {
        String dir = getUserDirPath(context, uid);
        return dir != null ? new File(dir, fileName) : null;
    }

    /**
     * Java-serializes the object into the file, replacing its contents; writeObject throws for a
     * non-Serializable graph, and the finally block still closes the file stream.
     */
    public static void save(File file, Object object) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            ObjectOutputStream ostream = new ObjectOutputStream(out);
            ostream.writeObject(object);
            ostream.close();
        } finally {
            out.close();
        }
    }

    /**
     * Used by the writers' finally blocks after their explicit close; closing a FileOutputStream a
     * second time has no further effect.
     */
    private static void closeQuietly(FileOutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存JSONObject对象到本地文件
     */
    public static void saveJsonToFile(final JSONObject data, File file) {
        // A null object writes nothing and leaves any existing file untouched.
        if (data == null) {
            return;
        }

        //磁盘写入
        String path = file.getAbsolutePath();
        String path1 = path + ".tmp";
        File originF = new File(path);
        File savingF = new File(path1);
        // Clears a temporary file left over from an earlier interrupted write.
        if (savingF.exists()) {
            savingF.delete();
        }
        FileOutputStream foutsteam = null;
        try {
            foutsteam = new FileOutputStream(savingF);
            String content = data.toString();
            byte[] buff = content.getBytes("UTF-8");
            foutsteam.write(buff);
            foutsteam.flush();
            foutsteam.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            closeQuietly(foutsteam);
        }
        // The old file is removed first because File.renameTo does not reliably replace an
        // existing destination.
        if (originF.exists()) {
            originF.delete();
        }
        File newOriginF = new File(path);
        File newSavingF = new File(path1);
        newSavingF.renameTo(newOriginF);
    }

    /**
     * 从本地文件读取JSON对象
     */
    public static JSONObject getJsonFromFile(File file) {
        JSONObject data = null;
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream finStream = new FileInputStream(file);
            // The buffer is sized from available(), which for a local FileInputStream is the
            // remaining byte count, and is then filled by a single read.
            int len = finStream.available();
            byte[] buffer = new byte[len];
            finStream.read(buffer);
            finStream.close();
            String response = EncodingUtils.getString(buffer, "UTF-8");
            data = new JSONObject(response);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Null data returns false; any other object is turned into text with toString and handled by
     * the string overload.
     */
    public static boolean encryptJsonToFile(final JSONObject data, File file) {
        if (data == null) {
            return false;
        }
        return encryptJsonToFile(data.toString(), file);
    }

    /**
     * Returns true once the encoded .tmp file is written; the result of the final rename does not
     * change the return value.
     */
    public static boolean encryptJsonToFile(final String str, File file) {
        if (str == null) {
            return false;
        }

        //磁盘写入
        String path = file.getAbsolutePath();
        String path1 = path + ".tmp";
        File originF = new File(path);
        File savingF = new File(path1);
        if (savingF.exists()) {
            savingF.delete();
        }
        FileOutputStream foutsteam = null;
        try {
            foutsteam = new FileOutputStream(savingF);
            // Any exception from DesUtils.encode is caught below as well, returning false and
            // keeping the original file.
            foutsteam.write(DesUtils.encode(KEY, str).getBytes("UTF-8"));
            foutsteam.flush();
            foutsteam.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(foutsteam);
        }
        if (originF.exists()) {
            originF.delete();
        }
        File newOriginF = new File(path);
        File newSavingF = new File(path1);
        newSavingF.renameTo(newOriginF);
        return true;
    }

    /**
     * Unlike getJsonFromFile, an absent file yields an empty JSONObject, while read or parse
     * failures still yield null.
     */
    public static JSONObject decryptJsonFromFile(File file) {
        JSONObject data = null;
        if (!file.exists()) {
            return new JSONObject();
        }
        try {
            FileInputStream finStream = new FileInputStream(file);
            int len = finStream.available();
            byte[] buffer = new byte[len];
            finStream.read(buffer);
            finStream.close();
            String response = EncodingUtils.getString(buffer, "UTF-8");
            // Mirrors encryptJsonToFile in reverse: the bytes are UTF-8 decoded first, then
            // decoded with the same KEY.
            response = DesUtils.decode(KEY, response);
            data = new JSONObject(response);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Returns the decoded text without parsing it, or null when the file is absent or reading
     * fails.
     */
    public static String decryptJsonStringFromFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream finStream = new FileInputStream(file);
            int len = finStream.available();
            byte[] buffer = new byte[len];
            finStream.read(buffer);
            finStream.close();
            String response = EncodingUtils.getString(buffer, "UTF-8");
            return DesUtils.decode(KEY, response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
