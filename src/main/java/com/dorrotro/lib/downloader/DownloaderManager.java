/*
 * Singleton that starts file downloads, merges repeated requests for the same target into one
 * task, and keeps the running tasks in a map keyed by tag so callers can cancel them, query them
 * or attach listeners. download fills in any missing client, file name and output directory on the
 * request, then hashes the URL (plus any custom path) into a tag. It either creates a
 * DownloadTask, registers it and runs its syncExecute on the executor, or only adds listeners to
 * the task already under that tag. The OkHttp client, the disk cache helper and the executor are
 * each created lazily on first use unless a setter supplied one earlier. Entries leave the map
 * only through the package-private remove.
 */
package com.dorrotro.lib.downloader;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrotro.lib.downloader.listener.DownloadListener;
import com.dorrotro.lib.downloader.listener.ProgressListener;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.CacheDiskUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * 下载管理。
 */
public final class DownloaderManager {

  private static DownloaderManager instance;
  /**
   * 64 * 1024 * 1024 = 67,108,864 bytes, which still fits in int arithmetic before widening to
   * long.
   */
  private final long DEFAULT_MAX_SIZE = 64 * 1024 * 1024;//默认最大空间
  private final int DEFAULT_MAX_COUNT = 256;//默认最大数据条数
  /**
   * Handler on the main looper, handed to every new DownloadTask.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final String DEFAULT_PATH;
  /**
   * Maps tag to running task; hasTask, cancel and the listener methods all look tasks up here, so
   * a tag is only known while its entry remains.
   */
  private final Map<String, DownloadTask> downloadRequestMap;
  private OkHttpClient okHttpClient;
  private Executor executor;
  private CacheDiskUtils cacheDiskUtils;

  private DownloaderManager() {
    File file = new File(Utils.getApp().getCacheDir(), "download-files"); // 默认路径
    FileUtils.createOrExistsDir(file);
    DEFAULT_PATH = file.getAbsolutePath();
    downloadRequestMap = new HashMap<>();
  }

  /**
   * 获取缓存助手
   */
  private CacheDiskUtils getCacheDiskUtils() {
    LogUtil.d("getCacheDiskUtils:{}", cacheDiskUtils);
    // 为空就创建
    if (cacheDiskUtils == null) {
      // The default cache lives in the "download-files" directory built in the constructor, with
      // the size and count limits above; once created here, setCacheDiskUtils can no longer
      // replace it.
      cacheDiskUtils = CacheDiskUtils.getInstance(new File(DEFAULT_PATH), DEFAULT_MAX_SIZE, DEFAULT_MAX_COUNT);
    }
    return cacheDiskUtils;
  }

  /**
   * 设置缓存 CacheDiskUtils，仅在尚未设置时生效
   */
  public void setCacheDiskUtils(CacheDiskUtils cacheDiskUtils) {
    LogUtil.d("setCacheDiskUtils this.cacheDiskUtils:{}", this.cacheDiskUtils);
    // First value wins: a later call is ignored, including after getCacheDiskUtils has already
    // built the default.
    if (this.cacheDiskUtils == null) {
      this.cacheDiskUtils = cacheDiskUtils;
    }
  }

  public static DownloaderManager getInstance() {
    if (instance == null) {
      synchronized (DownloaderManager.class) {
        if (instance == null) {
          instance = new DownloaderManager();
        }
      }
    }
    return instance;
  }

  /**
   * 设置网络请求对象。
   *
   * @param okHttpClient client
   */
  public void setOkHttpClient(OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }

  /**
   * 获取一个Client。为空时创建。
   *
   * @return client
   */
  public OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      // Built with the builder defaults and reused for every request that carries no client of its
      // own.
      okHttpClient = new OkHttpClient().newBuilder().build();
    }
    return okHttpClient;
  }

  /**
   * 获取本地文件的存储路径。
   *
   * @param url url
   * @return url为空时返回null
   */
  public String getCacheFilePath(String url) {
    // The cache key is the MD5 of the URL, the same name download gives a file when no output name
    // is set.
    return StringUtils.isEmpty(url) ? null : getCacheDiskUtils().getPath(Md5Utils.encrypt(url));
  }

  /**
   * 判断是否存在本地缓存文件。
   *
   * @param url url
   * @return 如果包含，返回true
   */
  public boolean hasCacheFile(String url) {
    // Only consults the cache helper, so files saved to a caller-chosen output path are not seen
    // here.
    return !StringUtils.isEmpty(url) && !StringUtils.isEmpty(getCacheDiskUtils().getPath(Md5Utils.encrypt(url)));
  }

  /**
   * 设置线程池。如果不设置，则使用默认的。
   *
   * @param executor 线程池
   */
  public void setExecutor(Executor executor) {
    this.executor = executor;
  }

  /**
   * 取消正在下载的任务。
   *
   * @param tag 标签。如果没有对应任务，什么也不做。
   */
  public void cancel(String tag) {
    LogUtil.d("tag:{}", tag);
    DownloadTask call = downloadRequestMap.get(tag);
    if (call != null) {
      LogUtil.d("real tag:{}", tag);
      call.cancel();
    }
  }

  /**
   * 是否存在相同id的任务正在进行中。
   *
   * @param tag id
   * @return true：存在
   */
  public boolean hasTask(String tag) {
    // The tag is the value download returned, not the raw URL.
    return downloadRequestMap.get(tag) != null;
  }

  /**
   * 移除任务。
   *
   * @param tag 标记
   */
  void remove(String tag) {
    LogUtil.d("tag:{}", tag);
    downloadRequestMap.remove(tag);
  }

  /**
   * 下载。
   *
   * @param request 下载请求
   * @return TAG
   */
  public String download(DownloadRequest request) {
    return download(request, null, null, true);
  }

  /**
   * 下载。
   *
   * @param request  下载请求
   * @param listener 回调
   * @return TAG
   */
  public String download(DownloadRequest request, DownloadListener listener) {
    return download(request, listener, null, true);
  }

  /**
   * 下载。
   *
   * @param request          下载请求
   * @param listener         回调
   * @param progressListener 进度
   * @return TAG
   */
  public String download(DownloadRequest request, DownloadListener listener, ProgressListener progressListener) {
    return download(request, listener, progressListener, true);
  }

  /**
   * 下载。
   * 如果已存在相同TAG的任务，不会重复执行，只把监听器加到已有任务上。
   *
   * @param request          下载请求
   * @param listener         回调
   * @param progressListener 进度
   * @param saveCache        是否保存到缓存；指定了文件存储路径时不缓存
   * @return TAG
   */
  public String download(DownloadRequest request, DownloadListener listener, ProgressListener progressListener, boolean saveCache) {
    // An empty string is returned as the tag when the request or its URL is missing.
    String keyTagPath = "";
    if (request == null || StringUtils.isEmpty(request.getUrl())) {
      LogUtil.e("error request:{}", request);
      return keyTagPath;
    }
    if (request.getOkHttpClient() == null) {
      request.setOkHttpClient(getOkHttpClient());
    }

    //设置文件名
    if (StringUtils.isEmpty(request.getOutputName())) {
      request.setOutputName(Md5Utils.encrypt(request.getUrl()));
    }

    //设置文件存储路径
    if (StringUtils.isEmpty(request.getOutputPath())) {
      request.setOutputPath(getCacheDiskUtils().getCacheDirPath());
    } else {
      // A custom path becomes part of the key, so one URL saved to two different paths runs as two
      // separate tasks.
      keyTagPath += request.getOutputPath();
      saveCache = false;//如果指定了文件保存路径，不缓存
    }

    //通过url，或url+文件路径 生成一个key
    keyTagPath=request.getUrl() + keyTagPath;
    request.setTag(createTag(keyTagPath));

    DownloadTask call = downloadRequestMap.get(request.getTag());
    if (call == null) {
      LogUtil.d("url:{} tag:{} client:{}", request.getUrl(), request.getTag(), getOkHttpClient());
      // The cache helper is passed only when saveCache is still true; otherwise the task gets
      // null.
      call = new DownloadTask(request, handler, this, saveCache ? getCacheDiskUtils() : null);
      call.addDownloadListener(listener);
      call.addProgressListener(progressListener);
      downloadRequestMap.put(request.getTag(), call);
      // The task is put in the map before it is submitted, so a second call with the same tag
      // finds it instead of starting another download.
      getExecutor().execute(call::syncExecute);
    } else {
      LogUtil.d("has task add listener {} {}", listener, progressListener);
      // An existing task keeps its original request and cache choice; this call only contributes
      // its listeners.
      call.addDownloadListener(listener);
      call.addProgressListener(progressListener);
    }
    return request.getTag();
  }

  /**
   * 注册监听
   *
   * @param key              请求TAG
   * @param listener         回调
   * @param progressListener 进度
   */
  public void registeListener(String key, DownloadListener listener, ProgressListener progressListener) {
    // Does nothing when no task exists for the key.
    DownloadTask call = downloadRequestMap.get(key);
    if (call != null) {
      call.addDownloadListener(listener);
      call.addProgressListener(progressListener);
    }
  }

  /**
   * 解除监听
   *
   * @param key              请求TAG
   * @param listener         回调
   * @param progressListener 进度
   */
  public void unregisteListener(String key, DownloadListener listener, ProgressListener progressListener) {
    DownloadTask call = downloadRequestMap.get(key);
    if (call != null) {
      call.delDownloadListener(listener);
      call.delProgressListener(progressListener);
    }
  }

  /**
   * 解除监听
   *
   * @param key 请求TAG
   */
  public void unregisteListener(String key) {
    DownloadTask call = downloadRequestMap.get(key);
    if (call != null) {
      // Passes null to both removal methods; what null removes is decided by DownloadTask.
      call.delDownloadListener(null);
      call.delProgressListener(null);
    }
  }

  private String createTag(String tag) {
    return Md5Utils.encrypt(tag);
  }

  public Executor getExecutor() {
    if (executor == null) {
      // Falls back to AsyncTask's shared thread pool; a later setExecutor call affects only
      // downloads started after it.
      executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }
    return executor;
  }

}
