/*
 * Dagger factory for HttpErrorProcessProxy. get() does not cache: each call creates a new proxy
 * around the provider's current listener. create wraps the provider, and newHttpErrorProcessProxy
 * builds directly from a listener with no provider involved.
 */
package com.ixvirio.app.data.net;

import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpErrorProcessProxy_Factory implements Factory<HttpErrorProcessProxy> {
    private final Provider<HttpErrorProcessProxyListener> listenerProvider;

    public HttpErrorProcessProxy_Factory(Provider<HttpErrorProcessProxyListener> listenerProvider) {
        this.listenerProvider = listenerProvider;
    }

    @Override
    public HttpErrorProcessProxy get() {
        return provideInstance(listenerProvider);
    }

    public static HttpErrorProcessProxy provideInstance(Provider<HttpErrorProcessProxyListener> listenerProvider) {
        return new HttpErrorProcessProxy(listenerProvider.get());
    }

    public static HttpErrorProcessProxy_Factory create(Provider<HttpErrorProcessProxyListener> listenerProvider) {
        return new HttpErrorProcessProxy_Factory(listenerProvider);
    }

    public static HttpErrorProcessProxy newHttpErrorProcessProxy(HttpErrorProcessProxyListener listener) {
        return new HttpErrorProcessProxy(listener);
    }
}
