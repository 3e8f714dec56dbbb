/*
 * Runs a foreground service that downloads an APK from the "url" extra and shows its progress in
 * one notification. When the download ends it stores the file in VersionUtils.sFile and calls
 * VersionUtils.checkInstallApk. onStartCommand accepts a new request only when no download is
 * recorded in downloadTag, or when the URL differs and the manager has no task for the current
 * tag; otherwise it shows a toast. downloadApk streams the body with OkHttp into a file named by
 * the URL's MD5 and reposts the notification through createBuilder whenever the whole percentage
 * rises. Every end path cancels the notification, clears downloadTag and calls stopSelf.
 */
package com.ixvirio.app.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorrotro.common.base.BaseService;
import com.dorrotro.common.constant.Constant;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.lib.downloader.DownloadRequest;
import com.dorrotro.lib.downloader.DownloaderManager;
import com.dorrotro.lib.downloader.listener.DownloadListener;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.utils.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载Service
 */
public class DownloadService extends BaseService {
    private static final int NOTIFICATION_ID = Constant.NOTIFICATION_ID_DOWNLOAD;

    /**
     * URL (or manager tag) of the download in progress; null means idle, and each success, failure
     * or cancel path sets it back to null so a later start request is accepted.
     */
    private String downloadTag = null;

    /**
     * Title and text read by createBuilder each time the notification is rebuilt; onStartCommand
     * sets them before the first build.
     */
    private String contentTitle;
    private String contentText;
    private Context mContext;

    /**
     * Highest whole percentage already posted; the notification is rebuilt only when a new value
     * exceeds it, so there is at most about one repost per percent.
     */
    private int lastProgress = 0;

    /**
     * app安装的请求码
     */
    public static final int REQUEST_CODE_APP_INSTALL = 123;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            String app_name = intent.getStringExtra("app_name");
            // Java binds && tighter than ||, so this accepts the request when downloadTag is
            // empty, or when the URL differs from downloadTag and DownloaderManager has no task
            // under downloadTag. A repeat of the same URL while a download is running falls
            // through to the toast below.
            if (StringUtils.isEmpty(downloadTag) || !downloadTag.equals(intent.getStringExtra("url")) && !DownloaderManager.getInstance().hasTask(downloadTag)){
                // Without an app name the text reads as an update of this app; with one it names
                // the app being downloaded.
                if (StringUtils.isEmpty(app_name)){
                    contentTitle = getString(R.string.app_name);
                    contentText = getString(R.string.app_name) + getString(R.string.service_update);
                }else {
                    contentTitle = getString(R.string.download);
                    contentText = getString(R.string.service_downloading, app_name);
                }

                NotificationCompat.Builder notificationbuilder = createBuilder(1);
                NotificationTools.notify(NOTIFICATION_ID, notificationbuilder);

                // Promotes the service with the same notification id, so later realNotify calls
                // update this foreground notification in place.
                startForeground(NOTIFICATION_ID, notificationbuilder.build());

                downloadApk(intent.getStringExtra("url"));
                return super.onStartCommand(intent, flags, startId);
            }
            LogUtil.d("downloading ...");
            Toast.makeText(this, getString(R.string.service_downloading_error, app_name), Toast.LENGTH_SHORT).show();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    private NotificationCompat.Builder createBuilder(int progress) {
        LogUtil.d("createBuilder --- progress:"+progress);
        PendingIntent contentIntent;
        Intent intent = new Intent();
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is used there and older versions use FLAG_ONE_SHOT; the empty Intent names no target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            contentIntent = PendingIntent.getActivity(DownloadService.this, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }else {
            contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap bitmap = BitmapFactory
                .decodeResource(Utils.getApp().getResources(), android.R.drawable.stat_sys_download);

        // The progress bar is determinate with a maximum of 100, so progress is read as a
        // percentage.
        return NotificationTools.createDefaultNotificationBuilder(NOTIFICATION_ID)
                .setContentIntent(contentIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setProgress(100, progress, false).setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setLargeIcon(bitmap)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    private void downloadApk(String url){
        downloadTag = url;
        OkHttpClient mClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).build();

        // Resets the bar to 0 before the request is sent.
        NotificationTools.realNotify(NOTIFICATION_ID, createBuilder(0).build());
        Call call = mClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp worker thread, so the file writing below stays
        // off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NotificationTools.cancel(NOTIFICATION_ID);
                downloadTag = null;
                stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is handled as a failure, and the response is closed first
                // because its body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("code = " + response.code()));
                    return;
                }
                byte[] buffer = new byte[2048];
                int len = 0;

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // Hashing the URL gives a fixed file name per URL under the app's external
                    // files Download folder, so a retry of the same URL replaces the earlier file,
                    // which is deleted below.
                    String path = getExternalFilesDir(null) + "/Download/"+
                            Md5Utils.encrypt(url)+".apk";
                    LogUtil.d("checkInstallApk path {}", path);
                    File file = new File(path);
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length; progress then stays 0,
                    // and completion is handled after the loop.
                    final long total = response.body().contentLength();
                    long sum = 0;
                    if (file.exists()){
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;

                        // Example: total 4096 and sum 2048 give 2048 * 1.0f / 4096 * 100 = 50; the
                        // float keeps the division from truncating to 0 as long division would.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        if (lastProgress < progress){
                            lastProgress = progress;
                            LogUtil.d("okHttp progress:"+progress);
                            NotificationTools.realNotify(NOTIFICATION_ID, createBuilder(progress).build());

                            // At 100 every byte counted by the length has been written, so the
                            // file is handed to VersionUtils for install and the service is
                            // stopped from inside the loop.
                            if (progress == 100){
                                NotificationTools.cancel(NOTIFICATION_ID);
                                VersionUtils.sFile = file;
                                VersionUtils.checkInstallApk();
                                downloadTag = null;
                                stopSelf();
                            }
                        }
                    }

                    fos.flush();
                    if (total < 0) {
                        // the length was unknown: the download is complete when the body ends
                        NotificationTools.cancel(NOTIFICATION_ID);
                        VersionUtils.sFile = file;
                        VersionUtils.checkInstallApk();
                        downloadTag = null;
                        stopSelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while writing, including a missing body, goes through the same
                    // cleanup as a network failure.
                    onFailure(call, new IOException(e));
                } finally {
                    // Close errors are swallowed so that a failing close on one stream does not
                    // prevent the other stream from being closed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Downloads through DownloaderManager instead: the file goes to AppTools.getDownloadPath()
     * under the URL's last path segment, and downloadTag holds the tag the manager returns, which
     * onStartCommand checks with hasTask.
     */
    private void downFile(final String url) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setOutputPath(AppTools.getDownloadPath());
        request.setOutputName(UrlTools.getLastPath(url));
        downloadTag = DownloaderManager.getInstance().download(request, new DownloadListener() {
            @Override
            public void onStart(String url) {
                LogUtil.d("onStart:{}", url);
                // Starting at 1 shows a bar at once, and later callbacks repost only for values
                // above 1.
                lastProgress = 1;
                NotificationTools.realNotify(NOTIFICATION_ID, createBuilder(lastProgress).build());
            }

            @Override
            public void onSuccess(String url, File file) {
                LogUtil.d("createBuilder --- progress:success");
                LogUtil.d("onSuccess:{} {}", url, file);
                NotificationTools.cancel(NOTIFICATION_ID);
                VersionUtils.sFile = file;
                VersionUtils.checkInstallApk();
                downloadTag = null;
                stopSelf();
            }

            @Override
            public void onError(String url, Exception e) {
                LogUtil.d("onError:{} {}", url, e.getMessage());
                NotificationTools.cancel(NOTIFICATION_ID);
                downloadTag = null;
                stopSelf();
            }

            @Override
            public void onCancel(String url) {
                NotificationTools.cancel(NOTIFICATION_ID);
                downloadTag = null;
                stopSelf();
            }
        }, (currentUrl, current, total, progress) -> {
            LogUtil.d("url:{} current:{} total:{} progress:{} lastProgress:{}", currentUrl, current, total, progress, lastProgress);

            if (lastProgress < progress){
                lastProgress = progress;
                NotificationTools.realNotify(NOTIFICATION_ID, createBuilder(progress).build());
            }
        });
    }

}
