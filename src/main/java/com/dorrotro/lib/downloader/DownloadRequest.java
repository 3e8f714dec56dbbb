package com.dorrotro.lib.downloader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What to download and where to put it. Empty output path/name are filled in by
 * {@link DownloaderManager#download}.
 */
public class DownloadRequest {
    private String url;
    private String outputPath;
    private String outputName;
    private String tag;
    private OkHttpClient okHttpClient;
    private HttpRequestInterceptor httpRequestInterceptor;

    /**
     * Lets a request be changed before it is sent, e.g. to sign a private download URL.
     */
    public interface HttpRequestInterceptor {

        Request.Builder processBuild(Request.Builder builder, String url);

        Request processRequest(Request request);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public HttpRequestInterceptor getHttpRequestInterceptor() {
        return httpRequestInterceptor;
    }

    public void setHttpRequestInterceptor(HttpRequestInterceptor httpRequestInterceptor) {
        this.httpRequestInterceptor = httpRequestInterceptor;
    }

    @Override
    public String toString() {
        return "DownloadRequest{url='" + url + "', outputPath='" + outputPath + "', outputName='" + outputName
                + "', tag='" + tag + "'}";
    }
}
