package com.dorrotro.lib.jsbridge;

import android.content.Context;
import android.util.SparseArray;

/**
 * One API of the JS bridge. {@link JsBridgeCenter} creates a new instance for every request, so
 * an API may keep the request's state in fields.
 */
public abstract class JsBridgeApi {

    /**
     * @return the path this API answers, e.g. "utils/cache"
     */
    public abstract String apiName();

    /**
     * Internal APIs (account, signature, payment...) run only when the page's hook allows them.
     */
    public boolean isInternal() {
        return false;
    }

    /**
     * @param uri         the whole request, xiaoenaisdk://&lt;path&gt;?flag=..&amp;callback=..&amp;params=&lt;JSON&gt;
     * @param callback    where the answer goes
     * @param transParams values the caller hands through, may be null
     * @return true if the request was handled
     */
    public abstract boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> transParams);
}
