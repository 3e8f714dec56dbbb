package com.dorrotro.lib.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorrotro.lib.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS bridge: a page asks with "xiaoenaisdk://&lt;api path&gt;?flag=..&amp;callback=..&amp;params=&lt;JSON&gt;",
 * the center runs a new instance of the API registered under that path and the API answers through
 * the callback ("javascript:&lt;callback&gt;('&lt;flag&gt;','&lt;data&gt;')" for a page).
 * <p>
 * Before an internal API runs, the hook added under the simple class name of the calling context
 * decides whether the page may use it.
 */
public class JsBridgeCenter {

    private static final String SCHEME_SEPARATOR = "://";

    private static volatile JsBridgeCenter sInstance;

    private final Map<String, Class<? extends JsBridgeApi>> apis = new ConcurrentHashMap<>();
    private final Map<String, JsBridgeApiHookInterface> hooks = new ConcurrentHashMap<>();
    private final List<WeakReference<Context>> contexts = new ArrayList<>();

    public static JsBridgeCenter getInstance() {
        if (sInstance == null) {
            synchronized (JsBridgeCenter.class) {
                if (sInstance == null) {
                    sInstance = new JsBridgeCenter();
                }
            }
        }
        return sInstance;
    }

    private JsBridgeCenter() {
    }

    /**
     * A later registration of the same path replaces the earlier one.
     */
    public void registerApi(String path, Class<? extends JsBridgeApi> apiClass) {
        if (TextUtils.isEmpty(path) || apiClass == null) {
            return;
        }
        apis.put(path, apiClass);
    }

    public void addApiHookInterface(String key, JsBridgeApiHookInterface hook) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (hook == null) {
            hooks.remove(key);
        } else {
            hooks.put(key, hook);
        }
    }

    public void removeApiHookInterface(String key) {
        if (key != null) {
            hooks.remove(key);
        }
    }

    /**
     * The most recently registered context that is still alive serves requests that come without
     * a context.
     */
    public void registeContext(Context context) {
        if (context == null) {
            return;
        }
        synchronized (contexts) {
            removeContext(context);
            contexts.add(new WeakReference<>(context));
        }
    }

    public void unRegisteContext(Context context) {
        if (context == null) {
            return;
        }
        synchronized (contexts) {
            removeContext(context);
        }
    }

    /**
     * Runs the API registered under the request's path.
     *
     * @return true if an API handled the request; false if the request is not for the bridge, no
     * API is registered under its path, no hook allowed an internal API or the API did not handle it
     */
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> transParams) {
        String path = parsePath(uri);
        if (path == null) {
            LogUtil.d("JsBridgeCenter not a bridge request: {}", uri);
            return false;
        }
        Class<? extends JsBridgeApi> apiClass = apis.get(path);
        if (apiClass == null) {
            LogUtil.d("JsBridgeCenter no api for path: {}", path);
            return false;
        }
        JsBridgeApi api;
        try {
            api = apiClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e(e, "JsBridgeCenter can't create api {}", apiClass.getName());
            return false;
        }
        Context target = context != null ? context : latestContext();
        if (api.isInternal()) {
            JsBridgeApiHookInterface hook = target == null ? null : hooks.get(target.getClass().getSimpleName());
            if (hook == null
                    || !hook.onHook(target, api, uri, new RequestCallback(uri, callback), transParams)) {
                LogUtil.d("JsBridgeCenter api {} not allowed by a hook", api.apiName());
                return false;
            }
        }
        LogUtil.d("JsBridgeCenter action api:{} uri:{}", api.apiName(), uri);
        return api.action(target, uri, callback, transParams);
    }

    /**
     * "xiaoenaisdk://utils/cache?flag=1" gives "utils/cache".
     */
    private static String parsePath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        int start = uri.indexOf(SCHEME_SEPARATOR);
        if (start < 0) {
            return null;
        }
        start += SCHEME_SEPARATOR.length();
        int end = uri.length();
        int query = uri.indexOf('?', start);
        if (query >= 0) {
            end = query;
        }
        int fragment = uri.indexOf('#', start);
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = uri.substring(start, end);
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.isEmpty() ? null : path;
    }

    private Context latestContext() {
        synchronized (contexts) {
            for (int i = contexts.size() - 1; i >= 0; i--) {
                Context context = contexts.get(i).get();
                if (context != null) {
                    return context;
                }
                contexts.remove(i);
            }
        }
        return null;
    }

    private void removeContext(Context context) {
        for (int i = contexts.size() - 1; i >= 0; i--) {
            Context item = contexts.get(i).get();
            if (item == null || item == context) {
                contexts.remove(i);
            }
        }
    }

    /**
     * Callback handed to hooks. A hook runs before the API has read the request, so an answer it
     * builds with the API can be bare JSON; this sends such an answer to the page's callback
     * function like an API answer, instead of letting the page load JSON as a URL.
     */
    private static final class RequestCallback implements JsBridgeCallback {

        private final String uri;
        private final JsBridgeCallback callback;

        RequestCallback(String uri, JsBridgeCallback callback) {
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public void onResult(String data) {
            if (callback == null) {
                return;
            }
            String result = data;
            if (data != null && !data.startsWith("javascript:")) {
                Uri request = Uri.parse(uri);
                String function = request.getQueryParameter("callback");
                if (!TextUtils.isEmpty(function)) {
                    String flag = request.getQueryParameter("flag");
                    result = "javascript:" + function + "('" + (flag == null ? "0" : flag) + "','"
                            + encode(encode(data)) + "')";
                }
            }
            callback.onResult(result);
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
