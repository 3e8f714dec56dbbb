/*
 * Supplies the HttpErrorProcessProxyListener binding from the module on each get() and rejects a
 * null result with a NullPointerException carrying the message below. The component caches its
 * result through DoubleCheck and feeds it to HttpErrorProcessProxy, so an unset listener fails
 * when that proxy is first requested.
 */
package com.ixvirio.app.common.internal.di.modules;

import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory
    implements Factory<HttpErrorProcessProxyListener> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public HttpErrorProcessProxyListener get() {
    return provideInstance(module);
  }

  /**
   * Static path that skips the factory instance; it behaves the same as get().
   */
  public static HttpErrorProcessProxyListener provideInstance(ApplicationModule module) {
    return proxyProvideHttpErrorProcessProxyListener(module);
  }

  public static ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory(module);
  }

  public static HttpErrorProcessProxyListener proxyProvideHttpErrorProcessProxyListener(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHttpErrorProcessProxyListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
