/*
 * Queues a file download with the system DownloadManager, sending the given User-Agent header and
 * title.
 */
package com.dorrotro.common.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.dorrotro.lib.utils.Utils;

public class DownloadTools {


    public static long downloadFile(String urlDownload, String userAgent, String title) {
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(urlDownload));
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(title);
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Returns the DownloadManager id of the queued download. Its notification stays visible
        // while running and after completion.
        return downloadManager.enqueue(request);
    }

}
