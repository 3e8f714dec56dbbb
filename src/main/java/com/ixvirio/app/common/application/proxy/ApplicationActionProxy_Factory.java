/*
 * Lets Dagger build ApplicationActionProxy through the Factory interface. get() takes a listener
 * from the stored Provider and constructs a fresh proxy. The static helpers repeat the same steps
 * without needing a factory instance. create wraps a provider, provideInstance builds from a
 * provider, and newApplicationActionProxy builds from a ready listener.
 */
package com.ixvirio.app.common.application.proxy;

import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ApplicationActionProxy_Factory implements Factory<ApplicationActionProxy> {
  private final Provider<ApplicationActionProxyListener> listenerProvider;

  public ApplicationActionProxy_Factory(Provider<ApplicationActionProxyListener> listenerProvider) {  
    this.listenerProvider = listenerProvider;
  }

  @Override
  public ApplicationActionProxy get() {  
    // The factory keeps no instance, so every get() call returns a new proxy.
    return provideInstance(listenerProvider);
  }

  public static ApplicationActionProxy provideInstance(Provider<ApplicationActionProxyListener> listenerProvider) {  
    return new ApplicationActionProxy(listenerProvider.get());
  }

  public static ApplicationActionProxy_Factory create(Provider<ApplicationActionProxyListener> listenerProvider) {  
    return new ApplicationActionProxy_Factory(listenerProvider);
  }

  public static ApplicationActionProxy newApplicationActionProxy(ApplicationActionProxyListener listener) {  
    return new ApplicationActionProxy(listener);
  }
}
