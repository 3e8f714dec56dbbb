/*
 * Helps a WebView recover from a failed page load by resolving the host through an HTTP DNS query
 * and reloading the page by IP. failedRetry marks the WebView with a tag and starts GetDnsTask off
 * the main thread. While that tag is set, both shouldInterceptRequest overloads pass matching
 * requests to interceptRequest, which fetches stylesheets and images with OkHttp. When a resolved
 * IP is available, the fetch goes to that IP and sends the original Host header. Once the DNS
 * result arrives, the page reloads at the IP URL, the tag is cleared so that interception stops,
 * and history is cleared shortly after.
 */
package com.ixvirio.app.feature.webview;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WebViewLoadingIntercept {

    /**
     * One client is shared by all intercepted fetches, so connections can be reused across
     * requests.
     */
    private OkHttpClient client;

    public WebViewLoadingIntercept() {
        client = new OkHttpClient();
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Object tag = view.getTag();
        LogUtil.d("tag :{}", tag);
        if (request == null) {
            return null;
        }
        // Interception depends on the view's tag, which failedRetry sets and GetDnsTask clears; in
        // every other case null is returned and the WebView loads the request itself.
        if (tag != null && "flag".equals(tag.toString())) {
            LogUtil.d("url = {}", request.getUrl());
            LogUtil.d("method = {}", request.getMethod());
            LogUtil.d("header = {}", request.getRequestHeaders());
            // Non-GET requests fall through to null and are loaded normally.
            if (request.getUrl() != null && request.getMethod().equalsIgnoreCase("get")) {
                String urlStr = request.getUrl().toString();
                LogUtil.d("url a: {}", urlStr);
                return interceptRequest(urlStr);
            }
        }
        return null;
    }

    /**
     * This older callback has no method information, so every URL on a tagged view is passed to
     * interceptRequest.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        LogUtil.d("url = {}", url);
        Object tag = view.getTag();
        LogUtil.d("tag :{}", tag);
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        if (tag != null && "flag".equals(tag.toString())) {
            return interceptRequest(url);
        }
        return null;
    }


    public boolean failedRetry(WebView webView, String url) {
        // The result is true only when a DNS lookup was started; IP hosts, non-HTTP schemes, and
        // empty or malformed URLs return false.
        boolean result = false;
        LogUtil.d("failedRetry url : {}", url);
        if (!StringUtils.isEmpty(url) && Uri.parse(url).getScheme() != null) {
            String lowCaseScheme = Uri.parse(url).getScheme().trim();
            if (lowCaseScheme.equalsIgnoreCase("http") || lowCaseScheme.equalsIgnoreCase("https")) {
                try {
                    webView.setTag("flag");
                    String host = new URL(url).getHost();
                    //判断url是否是IP。否则进行HttpDns解析（已经使用Ip访问的无需DNS解析）
                    if (!NetworkTools.validIP(host)) {
                        // execute runs the lookup on AsyncTask's background executor, and the
                        // reload happens later in onPostExecute on the main thread.
                        new GetDnsTask(webView, url).execute(host);
                        result = true;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private WebResourceResponse interceptRequest(String urlStr) {
        LogUtil.d("url : {}", urlStr);
        if (StringUtils.isEmpty(urlStr)) {
            return null;
        }
        if (Uri.parse(urlStr).getScheme() == null) {
            return null;
        }
        String lowCaseScheme = Uri.parse(urlStr).getScheme().trim();
        if (lowCaseScheme.equalsIgnoreCase("http") || lowCaseScheme.equalsIgnoreCase("https")) {
            // Stylesheets match anywhere in the URL, including in a query string, while images
            // match only by a lowercase suffix.
            if (urlStr.contains(".css") || urlStr.endsWith(".png") || urlStr.endsWith(".jpg") || urlStr.endsWith(".gif")) {
                try {
                    URL url = new URL(urlStr);
                    Request request = new Request.Builder().url(url).build();
                    // This lookup runs synchronously on the calling thread; when there is no
                    // result, the request keeps the original host.
                    List<String> ips = AppTools.getNetExecutors().getHttpExecutor().dnsQuery(url.getHost());
                    if (ips != null && !ips.isEmpty()) {
                        String schemeIP = ips.get(0);
                        LogUtil.d("Dns ip are: {} for host: {}", schemeIP, url.getHost());
                        // Only the first occurrence of the host is replaced, which in a normal URL
                        // is the authority right after the scheme; the Host header keeps the
                        // original name for the server.
                        String newUrl = urlStr.replaceFirst(url.getHost(), schemeIP);
                        LogUtil.d("newUrl a is: {}", newUrl);
                        request = new Request.Builder().url(newUrl)
                                .addHeader("Host", url.getHost()).build();
                    }
                    // This is a blocking call, and any network error lands in the IOException
                    // handler, which yields null so the WebView loads the resource itself.
                    Response response = client.newCall(request).execute();
                    if (response != null) {
                        LogUtil.d("response ContentType a: {}", response.body().contentType());
                        LogUtil.d("response Headers a: {}", response.headers());
                        LogUtil.d("response StatusCode a: {}", response.code());
                        LogUtil.d("response Message = {}", response.message());
                        return new WebResourceResponse("text/css", "UTF-8", response.body().byteStream());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 通过HttpDns解析host后，用IP重新加载页面
     */
    private class GetDnsTask extends AsyncTask<String, Void, List<String>> {

        private String url;
        private WebView webView;

        public GetDnsTask(WebView webView, String url) {
            this.webView = webView;
            this.url = url;
        }

        @Override
        protected List<String> doInBackground(String... params) {
            LogUtil.d("GetDnsTask doInBackground params:{}", params[0]);
            // Runs off the main thread and returns the addresses for the host passed to execute.
            return AppTools.getNetExecutors().getHttpExecutor().dnsQuery(params[0]);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            LogUtil.d("GetDnsTask onPostExecute result:{}", result);
            // A null or empty result leaves the page unreloaded.
            if (result != null && result.size() > 0) {
                String schemeIP = result.get(0);
                try {
                    URL oldUrl = new URL(url);
                    String host = oldUrl.getHost();
                    LogUtil.d("HttpDns ips are: {} for host: {}", result.size(), oldUrl.getHost());
                    // The first returned address replaces the first occurrence of the host in the
                    // URL being retried.
                    String newUrl = url.replaceFirst(host, schemeIP);
                    LogUtil.d("newUrl a is: {}", newUrl);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Host", host);
                    // Stores the original host on the WebView under its own tag key, which is
                    // separate from the plain tag cleared below.
                    webView.setTag(R.id.id_key_1, host);
                    webView.loadUrl(newUrl, headers);
                    //清除标记，不再拦截请求
                    webView.setTag(null);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Delayed by 500 ms so that it runs after loadUrl has been queued;
                            // clearHistory keeps only the current entry.
                            webView.clearHistory();
                        }
                    }, 500);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
