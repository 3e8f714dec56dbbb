/*
 * Starts a download through the client carried in the options after filling in defaults: a
 * Builder-made options object when none is passed and, when no save path is set, a file in the
 * app's download directory named by the MD5 hex digest of the URL. The public digest helpers log
 * and return null if hashing throws.
 */
package com.ixvirio.lib.downloader;

import android.text.TextUtils;

import com.dorrotro.common.tools.AppTools;

import java.io.File;
import java.security.MessageDigest;

public final class FileDownloader {

    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static void download(String url, FileDownloadOptions option, final FileDownloadListener listener) {
        if (null == option) {
            // Built options always carry the default client, so getClient below is non-null on
            // this path.
            option = new FileDownloadOptions.Builder().build();
        }

        if(TextUtils.isEmpty(option.getSavePath())){
            // Hashing the URL gives the same file name for the same URL, so repeated downloads of
            // one URL target one file.
            option.setSavePath(AppTools.getDownloadPath()+File.separator+ FileDownloader.hexdigest(url));
        }

        option.getClient().enqueue(url, option, listener);
    }

    /**
     * md5 摘要
     */
    public static String hexdigest(String string) {
        String md5 = null;

        try {
            // getBytes uses the platform default charset, and a null string throws here, so the
            // method logs the error and returns null.
            md5 = hexdigest(string.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * md5摘要
     */
    public static String hexdigest(byte[] bytes) {
        String md5 = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            byte[] md5Digest = messagedigest.digest();
            char str[] = new char[2 * md5Digest.length];
            int k = 0;
            // The loop runs a fixed 16 times, the MD5 digest length, and writes two hex characters
            // per byte for a 32-character result.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md5Digest[i];
                // The byte is promoted to an int before the shift, so the 0xf mask is what keeps
                // only the high nibble; for example, byte 0xAB yields 'a' and then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
