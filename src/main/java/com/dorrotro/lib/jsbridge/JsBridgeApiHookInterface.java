package com.dorrotro.lib.jsbridge;

import android.content.Context;
import android.util.SparseArray;

/**
 * Asked by {@link JsBridgeCenter} before an internal API ({@link JsBridgeApi#isInternal()}) runs
 * for a context whose class simple name the hook was added under.
 */
public interface JsBridgeApiHookInterface {

    /**
     * @param uri the whole request, e.g. xiaoenaisdk://utils/cache?flag=1&amp;callback=fn&amp;params=...
     * @return true to let the API run; false to stop it (the hook answers the page itself)
     */
    boolean onHook(Context context, JsBridgeApi api, String uri, JsBridgeCallback callback, SparseArray<Object> transParams);
}
