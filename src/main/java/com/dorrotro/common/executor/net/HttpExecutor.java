/*
 * Builds and runs HTTP requests for the app, exposing them as RxJava Observables, LiveData or
 * blocking calls. Each public request method passes into requestWithObservable,
 * requestWithLiveData or a synchronous branch. That branch picks either the signing
 * TPMicroHttpExecutor or the unsigned CustomHttpExecutor, runs the call, and parses JSON through
 * the shared HttpHandler. Observable requests register their HttpCall in requestList under a
 * URL-plus-time tag, so unsubscribing cancels the call and completion or error drops the entry.
 * Both executors share one OkHttpClient that resolves hosts through a DnsManager built here, and
 * the class also picks server addresses and signs JSON parameter sets.
 */
package com.dorrotro.common.executor.net;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.lifecycle.LiveData;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.SignatureTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.HttpCall;
import com.dorrotro.lib.http.HttpHandler;
import com.dorrotro.lib.http.tpmcro.TPMicroHttpExecutor;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.TimeUtils;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class HttpExecutor extends BaseNetExecutor {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Single client shared by both executors, so connection pooling and the custom DNS apply to
     * signed and unsigned requests alike.
     */
    private final OkHttpClient okHttpClient;
    private final HttpHandler httpHandler;
    private final TPMicroHttpExecutor httpExecutor;
    private final CustomHttpExecutor customHttpExecutor;
    /**
     * Keyed by getRequestTag(url, requestTime). The values are weak, so this map never keeps a
     * finished HttpCall alive; it only lets an unsubscribe find and cancel a call still running.
     * Every put and remove is posted to the backThread executor.
     */
    private final HashMap<String, WeakReference<HttpCall>> requestList = new HashMap<>();
    private final HttpAddress httpAddress;
    private final DnsManager dnsManager;

    /**
     * The DnsManager must exist before the client is created because the client is built around
     * it. The params processor goes only to the signed executor; CustomHttpExecutor receives just
     * the client.
     */
    public HttpExecutor() {
        dnsManager = createDnsManager();
        okHttpClient = OkHttpClientProvider.createClient(dnsManager);
        httpHandler = new HttpHandleImpl();
        ParamsProcessorImpl paramsProcessor = new ParamsProcessorImpl();
        httpExecutor = new TPMicroHttpExecutor(okHttpClient, httpHandler, paramsProcessor);
        customHttpExecutor = new CustomHttpExecutor(okHttpClient);
        httpAddress = new HttpAddress(AppTools.getEnvironment());
    }

    /**
     * Same lookup as getServerAddress(String), but without the special handling for the qiniuURL
     * key.
     */
    public String getHostName(String TAG) {
        return httpAddress.getServerAddress(TAG);
    }

    /**
     * 以Observable方式get请求
     *
     * @param api         请求地址
     * @param params      请求参数
     * @param type        结果类型
     * @param needEncrypt 是否需要加密
     * @param showError   报错是否需要显示提示
     * @return Observable<T>
     */
    public <T> Observable<T> getWithObservable(final String api, Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("getWithObservable api:{} params:{} needEncrypt:{} showError:{}", api, params, needEncrypt, showError);
        // Signed request: the raw string is parsed into type by ResponseToEntityFunc. Parse or
        // network failures reach errorAction, which posts an ExceptionEvent. Work runs on the
        // networkIO executor and results are delivered on the main-thread executor.
        return requestWithObservable(true, METHOD_GET, api, params, needEncrypt)
                .flatMap(new ResponseToEntityFunc<>(httpHandler, type))
                .doOnError(errorAction(api, showError))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    public <T> LiveData<Resource<T>> getWithLiveData(final String api, Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("getWithLiveData api:{} params:{} needEncrypt:{} showError:{}", api, params, needEncrypt, showError);
        // Signed GET. The request starts only when the LiveData first becomes active; see
        // requestWithLiveData.
        return requestWithLiveData(true, METHOD_GET, api, params, type, needEncrypt, showError);
    }

    /**
     * Unsigned, unencrypted GET whose Resource carries the response body as a String. Errors are
     * reported with showError false.
     */
    public LiveData<Resource<String>> customGetWithLiveData(String api, Map<String, ?> params) {
        return requestWithLiveData(false, METHOD_GET, api, params, String.class, false,
                false);
    }

    /**
     * 第三方get请求，不签名不加密
     */
    public Observable<String> customGetWithObservable(final String url, Map<String, ?> params) {
        // Unlike getWithObservable there is no flatMap to an entity, so subscribers receive the
        // raw response body.
        return requestWithObservable(false, METHOD_GET, url, params, false)
                .doOnError(errorAction(url, false))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    /**
     * 发起一个rxAndroid的post请求
     *
     * @param api         请求地址
     * @param params      请求参数
     * @param type        返回类型类型
     * @param needEncrypt 是否需要加密/解密
     * @param showError   是否显示错误信息
     * @param <T>         返回对象
     * @return Observable
     */
    public <T> Observable<T> postWithObservable(final String api, Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("postWithObservable api:{} params:{} needEncrypt:{} showError:{}", api, params, needEncrypt, showError);
        return requestWithObservable(true, METHOD_POST, api, params, needEncrypt)
                .flatMap(new ResponseToEntityFunc<>(httpHandler, type))
                .doOnError(errorAction(api, showError))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    /**
     * Same chain as postWithObservable except needSign is false, so the unsigned
     * CustomHttpExecutor sends it while the response is still parsed into type. It logs under the
     * postWithObservable message.
     */
    public <T> Observable<T> postChatWithObservable(final String api, Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("postWithObservable api:{} params:{} needEncrypt:{} showError:{}", api, params, needEncrypt, showError);
        return requestWithObservable(false, METHOD_POST, api, params, needEncrypt)
                .flatMap(new ResponseToEntityFunc<>(httpHandler, type))
                .doOnError(errorAction(api, showError))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    public <T> LiveData<Resource<T>> postWithLiveData(final String api, Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("postWithLiveData api:{} params:{} needEncrypt:{} showError:{}", api, params, needEncrypt, showError);
        // Signed POST. The request is deferred until the first observer activates the LiveData.
        return requestWithLiveData(true, METHOD_POST, api, params, type, needEncrypt, showError);
    }

    /**
     * Unsigned, unencrypted POST whose Resource carries the raw body String and reports errors
     * with showError false.
     */
    public LiveData<Resource<String>> customPostWithLiveData(String api, Map<String, ?> params) {
        return requestWithLiveData(false, METHOD_POST, api, params, String.class, false,
                false);
    }

    /**
     * 第三方post请求，不签名不加密
     */
    public Observable<String> customPostWithObservable(final String url, Map<String, ?> params) {
        // Raw-string POST through CustomHttpExecutor. Errors are posted with showError false, so
        // the event receiver is told not to show them.
        return requestWithObservable(false, METHOD_POST, url, params, false)
                .doOnError(errorAction(url, false))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    /**
     * 普通方式同步请求，使用签名的executor，不加密
     */
    public String execute(String method, String url, Map<String, ?> params) throws Exception {
        // Blocks the calling thread for the whole request, so it must not be called on the main
        // thread. There is no scheduler and no requestList entry, so the call cannot be cancelled
        // through this class.
        LogUtil.d("metho:{} url:{} params:{}", method, url, params);
        String result = "";
        // A URL that is not http or https produces an empty string instead of an exception.
        // Callers cannot tell that case apart from an empty response body.
        if (URLUtil.isNetworkUrl(url)) {
            HttpCall httpCall;
            // Any method value other than exactly "POST", including lowercase "post" or null, is
            // sent as GET.
            if (METHOD_POST.equals(method)) {
                httpCall = httpExecutor.encryptPost(url, params, 0);
            } else {
                httpCall = httpExecutor.encryptGet(url, params, 0);
            }
            LogUtil.d("httpCall start execute");
            result = httpCall.execute();
            LogUtil.d("httpCall end execute");
            LogUtil.i("result:{}", result);
        }
        return result;
    }

    @Deprecated
    public String request(final String method, final String url, Map<String, ?> params) throws Exception {
        LogUtil.d("metho:{} url:{} params:{}", method, url, params);
        String result = "";
        if (URLUtil.isNetworkUrl(url)) {
            HttpCall httpCall;
            if (METHOD_POST.equals(method)) {
                httpCall = customHttpExecutor.encryptPost(url, params, 0);
            } else {
                httpCall = customHttpExecutor.encryptGet(url, params, 0);
            }
            LogUtil.d("httpCall start execute");
            result = httpCall.execute();
            LogUtil.d("httpCall end execute");
            LogUtil.i("result:{}", result);
        }
        return result;
    }

    /**
     * 老方式请求，先用SignatureTools处理请求参数得到sign值
     */
    @Deprecated
    public Observable<String> requestWithObservable(final String method, final String url, final Map<String, String> params) {
        // Adds error reporting with showError false and the networkIO/mainThread scheduling to the
        // raw Observable built by requestWithObservableSignOld.
        return requestWithObservableSignOld(method, url, params)
                .doOnError(errorAction(url, false))
                .subscribeOn(Schedulers.from(AppTools.getAppExecutors().networkIO()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

    /**
     * 老方式请求，先用SignatureTools处理请求参数得到sign值
     */
    @Deprecated
    public Observable<String> requestWithObservableSignOld(final String method, final String url, final Map<String,
            String> params) {
        LogUtil.d("requestWithObservableSignOld method:{} url:{} params:{}", method, url, params);
        // Captured when the Observable is built, not when it is subscribed. Every subscription to
        // the same Observable therefore shares one request tag.
        long requestTime = TimeUtils.getNowMills();
        return Observable.create(new SyncOnSubscribe<Integer, String>() {
            @Override
            protected Integer generateState() {
                LogUtil.d("generateState");
                // The state only counts calls to next. Each call ends the stream with onCompleted
                // or onError, so next runs once per subscription.
                return 0;
            }

            @Override
            protected Integer next(Integer state, Observer<? super String> observer) {
                LogUtil.d("requestWithObservableSignOld method:{} url:{} params:{} state:{}", method, url,
                        params, state);
                if (URLUtil.isNetworkUrl(url)) {
                    try {
                        // The params map is handed to SignatureTools on every subscription before
                        // the call is built, so the processed map is what gets sent.
                        SignatureTools.processParams(method, params);
                        HttpCall httpCall;
                        if (METHOD_POST.equals(method)) {
                            httpCall = customHttpExecutor.encryptPost(url, params, 0);
                        } else {
                            httpCall = customHttpExecutor.encryptGet(url, params, 0);
                        }
                        LogUtil.d("httpCall start execute");
                        // Registered before execute blocks, so an unsubscribe arriving during the
                        // request can find and cancel this call.
                        addToRequestList(url, requestTime, httpCall);
                        String result = httpCall.execute();
                        LogUtil.d("httpCall end execute");
                        LogUtil.i("result:{}", result);
                        observer.onNext(result);
                        observer.onCompleted();
                    } catch (Exception e) {
                        LogUtil.e("httpCall Exception:{}", e.getMessage());
                        observer.onError(e);
                    }
                } else {
                    // Non-network URLs fail the stream at once with NetworkErrorException and no
                    // call is registered.
                    observer.onError(new NetworkErrorException("error url: " + url));
                }
                return state + 1;
            }
        }).doOnUnsubscribe(() -> {
            LogUtil.d("doOnUnsubscribe url:{}, requestTime:{}", url, requestTime);
            // Cancelling looks up the tag, cancels the call if it is still referenced, and then
            // removes the entry. If the entry is already gone, the lookup yields null and nothing
            // is cancelled.
            AppTools.getAppExecutors().backThread().execute(() -> cancelFromRequestList(url, requestTime));
        }).doOnCompleted(() -> {
            LogUtil.d("doOnCompleted url:{}, requestTime:{}", url, requestTime);
            // Completion and error only drop the entry. Both are posted to backThread so the map
            // is changed on that executor and not on the network thread.
            AppTools.getAppExecutors().backThread().execute(() -> removeFromRequestList(url, requestTime));
        }).doOnError(e -> {
            LogUtil.d("doOnError url:{}, requestTime:{}", url, requestTime);
            AppTools.getAppExecutors().backThread().execute(() -> removeFromRequestList(url, requestTime));
        });
    }

    /**
     * 新方式请求，直接使用对象参数，会自动加密添加相关信息
     */
    private Observable<String> requestWithObservable(boolean needSign, final String method, final String url,
                                                     final Map<String, ?> params, boolean needEncrypt) {
        LogUtil.d("requestWithObservable method:{} url:{} params:{} needEncrypt:{}", method, url, params,
                needEncrypt);
        // Fixed at build time, so re-subscribing reuses the same tag as in
        // requestWithObservableSignOld.
        long requestTime = TimeUtils.getNowMills();
        return Observable.create(new SyncOnSubscribe<Integer, String>() {
            @Override
            protected Integer generateState() {
                LogUtil.d("generateState");
                return 0;
            }

            @Override
            protected Integer next(Integer state, Observer<? super String> observer) {
                LogUtil.d("requestWithObservable method:{} url:{} params:{} needEncrypt:{} state:{}",
                        method, url, params, needEncrypt, state);
                // needSign selects the executor and needEncrypt selects the third argument, 17 or
                // 0, for all four method and sign combinations. For example, a signed, encrypted
                // POST calls httpExecutor.encryptPost(url, params, 17).
                if (URLUtil.isNetworkUrl(url)) {
                    try {
                        HttpCall httpCall;
                        if (METHOD_POST.equals(method)) {
                            if (needSign) {
                                httpCall = httpExecutor.encryptPost(url, params, needEncrypt ? 17 : 0);
                            } else {
                                httpCall = customHttpExecutor.encryptPost(url, params, needEncrypt ? 17 : 0);
                            }
                        } else {
                            if (needSign) {
                                httpCall = httpExecutor.encryptGet(url, params, needEncrypt ? 17 : 0);
                            } else {
                                httpCall = customHttpExecutor.encryptGet(url, params, needEncrypt ? 17 : 0);
                            }
                        }
                        LogUtil.d("httpCall start execute");
                        // Same registration rule as the old-style request: the tag exists in
                        // requestList before the blocking execute so that doOnUnsubscribe can
                        // cancel it.
                        addToRequestList(url, requestTime, httpCall);
                        String result = httpCall.execute();
                        LogUtil.d("httpCall end execute");
                        LogUtil.i("result:{}", result);
                        observer.onNext(result);
                        observer.onCompleted();
                    } catch (Exception e) {
                        LogUtil.e("httpCall Exception:{}", e.getMessage());
                        observer.onError(e);
                    }
                } else {
                    observer.onError(new NetworkErrorException("error url: " + url));
                }
                // Returning state + 1 only advances the counter. The stream is already terminated
                // by onCompleted or onError above.
                return state + 1;
            }
        }).doOnUnsubscribe(() -> {
            LogUtil.d("doOnUnsubscribe url:{}, requestTime:{}", url, requestTime);
            // Unsubscribing mid-request cancels the HttpCall through its weak reference. After the
            // call finishes, the entry has usually been removed by the completion or error
            // handlers.
            AppTools.getAppExecutors().backThread().execute(() -> cancelFromRequestList(url, requestTime));
        }).doOnCompleted(() -> {
            LogUtil.d("doOnCompleted url:{}, requestTime:{}", url, requestTime);
            AppTools.getAppExecutors().backThread().execute(() -> removeFromRequestList(url, requestTime));
        }).doOnError(e -> {
            LogUtil.d("doOnError url:{}, requestTime:{}", url, requestTime);
            AppTools.getAppExecutors().backThread().execute(() -> removeFromRequestList(url, requestTime));
        });
    }


    /**
     * 以LiveData方式发起请求，首次激活时执行
     */
    private <T> LiveData<Resource<T>> requestWithLiveData(boolean needSign, final String method, final String url,
                                                     final Map<String, ?> params, Class<T> type, boolean needEncrypt, boolean showError) {
        LogUtil.d("requestWithLiveData method:{} url:{} params:{} needEncrypt:{} showError:{}",
                method, url, params, needEncrypt, showError);
        // Each call returns a new LiveData that owns its own started flag, so separate calls never
        // share a request.
        return new LiveData<Resource<T>>() {

            // compareAndSet on this flag lets only the first activation start the request.
            // Observers that later go inactive and active again get the cached value and no new
            // request.
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    // Runs on networkIO and delivers with postValue, which is the LiveData setter
                    // allowed off the main thread. These calls are not added to requestList, so
                    // removing observers does not cancel them.
                    AppTools.getAppExecutors().networkIO().execute(() -> {
                        LogUtil.d("requestWithLiveData method:{} url:{} params:{} needEncrypt:{} showError:{}",
                                method, url, params, needEncrypt, showError);
                        if (URLUtil.isNetworkUrl(url)) {
                            try {
                                HttpCall httpCall;
                                if (METHOD_POST.equals(method)) {
                                    if (needSign) {
                                        httpCall = httpExecutor.encryptPost(url, params, needEncrypt ? 17 : 0);
                                    } else {
                                        httpCall = customHttpExecutor.encryptPost(url, params, needEncrypt ? 17 : 0);
                                    }
                                } else {
                                    if (needSign) {
                                        httpCall = httpExecutor.encryptGet(url, params, needEncrypt ? 17 : 0);
                                    } else {
                                        httpCall = customHttpExecutor.encryptGet(url, params, needEncrypt ? 17 : 0);
                                    }
                                }
                                String json = httpCall.execute();
                                LogUtil.d("http result json={}", json);
                                // Parsing happens on the network thread here, unlike the
                                // Observable path, where ResponseToEntityFunc does it inside
                                // flatMap.
                                T result = httpHandler.fromJson(json, type);
                                postValue(Resource.success(result));
                            } catch (Throwable e) {
                                LogUtil.d("http error:{}", e.getMessage());
                                postValue(Resource.error(e, null));
                                EventBus.postMain(ExceptionEvent.class).onHttpException(url, showError, e);
                            }
                        } else {
                            // A non-network URL is reported the same way as a failed call: an
                            // error Resource with null data plus an ExceptionEvent.
                            NetworkErrorException error = new NetworkErrorException("error url: " + url);
                            postValue(Resource.error(error, null));
                            EventBus.postMain(ExceptionEvent.class).onHttpException(url, showError, error);
                        }
                    });
                }
            }
        };
    }

    public CustomHttpExecutor getCustomHttpExecutor() {
        return customHttpExecutor;
    }

    public TPMicroHttpExecutor getTPMicroHttpExecutor() {
        return httpExecutor;
    }

    /**
     * 错误回调
     */
    private Action1<Throwable> errorAction(final String api, final boolean showError) {
        // Only logs and forwards the failure to the ExceptionEvent receiver on the main thread.
        // Whether anything is shown to the user depends on showError and that receiver.
        return throwable -> {
            LogUtil.e("errorAction url:{} showError:{} throwable:{}", api, showError, throwable.getMessage());
            EventBus.postMain(ExceptionEvent.class).onHttpException(api, showError, throwable);
        };
    }

    private String getRequestTag(final String url, long millisTime) {
        return Md5Utils.encrypt(url + millisTime);
    }

    private void addToRequestList(final String url, final long millisTime, final HttpCall httpCall) {
        // The put is posted to backThread, so the size logged below on the calling thread may not
        // yet include this entry.
        AppTools.getAppExecutors().backThread().execute(() -> {
            requestList.put(getRequestTag(url, millisTime), new WeakReference<>(httpCall));
            LogUtil.d("addToRequestList url:{} millisTime:{} httpCall:{} requestList count:{}", url,
                    millisTime, httpCall, requestList.size());
        });
        LogUtil.d("addToRequestList url:{} millisTime:{} httpCall:{} requestList count:{}", url, millisTime,
                httpCall, requestList.size());
    }

    /**
     * 移除加载Request
     */
    private void removeFromRequestList(final String url, final long millisTime) {
        // Removing a missing tag does nothing, so a call that both completes and unsubscribes can
        // reach this twice without effect.
        requestList.remove(getRequestTag(url, millisTime));
        LogUtil.d("removeFromRequestList url:{} millisTime:{} requestList count:{}", url, millisTime,
                requestList.size());
    }

    /**
     * 取消加载Request
     */
    private void cancelFromRequestList(final String url, final long millisTime) {
        HttpCall call = null;
        // The entry may be absent if it was already removed, and the reference may be cleared if
        // the call was collected. Both lead to no cancel, and the entry is still removed below.
        WeakReference<HttpCall> wCall = requestList.get(getRequestTag(url, millisTime));
        if (wCall != null) {
            call = wCall.get();
        }
        if (call != null) {
            call.cancel();
        }
        LogUtil.d("cancelFromRequestList url:{} millisTime:{} requestList count:{}", url, millisTime,
                requestList.size());
        removeFromRequestList(url, millisTime);
    }

    /**
     * 获取相关服务器地址
     *
     * @param serverKey (qiniuURL 按缓存的上传区域取对应地址)
     * @return 服务器地址
     */
    public String getServerAddress(String serverKey) {
        String serverAddress = httpAddress.getServerAddress(serverKey);
        LogUtil.d("SERVER_ADDRESS_KEY_QINIU address:{}", serverAddress);
        // For qiniuURL, the stored address is a ";"-separated list chosen by the cached upload
        // zone. Given "a;b;c" with zone1, the result is "b". A missing or empty cache falls back
        // to zone0, and an unrecognised zone name yields an empty string.
        if ("qiniuURL".equals(serverKey)) {
            String[] address = serverAddress.split(";");
            String server = "";
            String zoneCache = "zone0";
            try {
                // A failure reading the cache is logged and leaves the zone0 default in place.
                zoneCache = AppTools.getAppCache().getString("upload_token_zone", "zone0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(zoneCache)) {
                zoneCache = "zone0";
            }
            LogUtil.d("SERVER_ADDRESS_KEY_QINIU cache:{}", zoneCache);

            if ("zone0".equals(zoneCache)) {
                server = address[0];
            } else if ("zone1".equals(zoneCache)) {
                server = address[1];
            } else if ("zone2".equals(zoneCache)) {
                server = address[2];
            }
            LogUtil.d("SERVER_ADDRESS_KEY_QINIU qNiuUrl:{}", server);

            return server;
        } else {
            return serverAddress;
        }
    }

    public String getServerAddress() {
        // Uses the "default" key and skips the zone selection done for qiniuURL.
        return httpAddress.getServerAddress("default");
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public List<String> dnsQuery(String hostName) {
        List<String> ips = null;
        try {
            // Asks the same DnsManager that the OkHttpClient uses. An IOException gives an empty
            // list. The list from Arrays.asList is fixed-size, so callers cannot add or remove
            // entries.
            ips = Arrays.asList(dnsManager.query(hostName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ips == null) {
            return new ArrayList<>();
        }
        return ips;
    }

    @Deprecated
    public DnsManager getDnsManager() {
        return dnsManager;
    }

    /**
     * 自定义DNS，依次使用DnspodFree、223.6.6.6、114.114.114.114和系统默认解析
     */
    private DnsManager createDnsManager() {
        IResolver resolverC = AndroidDnsServer.defaultResolver();
        IResolver resolverD = new DnspodFree();
        Resolver resolverE = null;
        try {
            resolverE = new Resolver(InetAddress.getByName("223.6.6.6"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Resolver resolverF = null;
        try {
            resolverF = new Resolver(InetAddress.getByName("114.114.114.114"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Resolvers are passed in the order DnspodFree, the two fixed-address resolvers, and last
        // the system default, matching the order described above.
        return new DnsManager(NetworkInfo.normal, new IResolver[]{resolverD, resolverE, resolverF, resolverC});
    }

    /**
     * 处理参数，添加通用参数并生成签名
     *
     * @param params 原参数
     * @return 处理后的参数
     */
    public JSONObject processJson(JSONObject params) {
        // The _body value is taken out before signing, so it is not signed as an ordinary
        // parameter. It is passed separately to paramsSignature.
        String requestBody = params.optString("_body", "");
        params.remove("_body");
        try {
            if (!params.has("device_mod_")) {
                String deviceMod = AppTools.getAppInfo().getDevice();
                // Device model strings longer than 64 characters are cut to their first 64.
                if (deviceMod != null && deviceMod.length() > 64) {
                    deviceMod = deviceMod.substring(0, 64);
                }
                params.put("device_mod_", deviceMod);
            }
            if (!params.has("device_pf_")) {
                params.put("device_pf_", AppTools.getAppInfo().getOS());
            }
            if (!params.has("device_ver_")) {
                params.put("device_ver_", AppTools.getAppInfo().getDeviceVersion());
            }
            if (!params.has("app_ver_")) {
                params.put("app_ver_", AppTools.getAppInfo().getAppVersionName());
            }
            if (!params.has("net_")) {
                params.put("net_", NetworkTools.getNetworkType());
            }

            // Fields up to here are only filled when the caller has not supplied them, so
            // caller-given values win.
            if (!params.has("device_id")) {
                params.put("device_id", AppTools.getAppInfo().getUUID());
            }
            if (!params.has("channel")) {
                params.put("channel", AppTools.getAppInfo().getChannel());
            }
            if (!params.has("lang")) {
                params.put("lang", AppTools.getAppInfo().getLang());
            }
            if (!params.has("jb")) {
                params.put("jb", String.valueOf(AppTools.getAppInfo().isRoot()));
            }
            // ts_ and auth_type_ are always overwritten, so a caller cannot fix the timestamp.
            // access_token_ is added only when the account has a token.
            params.put("ts_", String.valueOf(TimeTools.getAdjustCurrentSeconds()));
            params.put("auth_type_", "zp");
            if (!StringUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
                params.put("access_token_", AccountManager.getAccount().getAccessToken());
            }
            String sign_token = AccountManager.getAccount().getSigSecret();
            // Without a signing secret no sign_ is added and the params are returned unsigned.
            if (!StringUtils.isEmpty(sign_token)) {
                //生成签名
                Iterator<String> keys = params.keys();
                Map<String, String> params_;
                params_ = new HashMap<>();
                // Snapshot of every key added so far, including ts_ and access_token_ but not
                // sign_, as strings. The signature therefore covers the final parameter set.
                while (keys.hasNext()) {
                    String key = keys.next();
                    params_.put(key, params.optString(key));
                }
                //获取sign
                if (StringUtils.isEmpty(requestBody)) {
                    params.put("sign_", TPMicroHttpExecutor.paramsSignature(params_, sign_token, requestBody));
                } else {
                    // A non-empty body has every backslash removed before signing. An empty body
                    // is passed unchanged.
                    params.put("sign_", TPMicroHttpExecutor.paramsSignature(params_, sign_token, requestBody.replace("\\", "")));
                }
            }
            // 只记录参数名，避免令牌写入日志
            LogUtil.d("baseParams params:{}", params.names());
        } catch (JSONException e) {
            // A JSONException stops the filling part-way, and the same, partly filled object is
            // still returned. The object passed in is modified in place in every case.
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 实体类转换过滤器
     *
     * @param <T> type
     */
    private static class ResponseToEntityFunc<T> implements Func1<String, Observable<T>> {

        /**
         * Holds the target class that httpHandler.fromJson parses each response into.
         */
        private Type type;
        private final HttpHandler httpHandler;

        public ResponseToEntityFunc(HttpHandler httpHandler, Class<T> type) {
            this.type = type;
            this.httpHandler = httpHandler;
        }

        @Override
        public Observable<T> call(String json) {
            LogUtil.d("http result ={}", json);
            try {
                // Wrapping the parsed entity in Observable.just lets flatMap pass it on. A parse
                // failure becomes Observable.error, so it reaches the downstream doOnError and
                // errorAction instead of being thrown.
                return Observable.just(httpHandler.fromJson(json, type));
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                return Observable.error(e);
            }
        }
    }

}
