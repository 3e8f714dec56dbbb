/*
 * Supplies the ApplicationActionProxyListener binding by calling the module's provider method on
 * each get(); the component wraps this factory in DoubleCheck, so in practice that happens once. A
 * null listener, such as one never set on ApplicationModule.Builder, throws NullPointerException
 * with the message below instead of being handed to ApplicationActionProxy.
 */
package com.ixvirio.app.common.internal.di.modules;

import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ApplicationModule_ProvideApplicationActionProxyListenerFactory implements
    Factory<ApplicationActionProxyListener> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationActionProxyListenerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApplicationActionProxyListener get() {
    return provideInstance(module);
  }

  public static ApplicationActionProxyListener provideInstance(ApplicationModule module) {
    return proxyProvideApplicationActionProxyListener(module);
  }

  /**
   * Creating the factory calls nothing on the module yet.
   */
  public static ApplicationModule_ProvideApplicationActionProxyListenerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationActionProxyListenerFactory(module);
  }

  public static ApplicationActionProxyListener proxyProvideApplicationActionProxyListener(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplicationActionProxyListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
