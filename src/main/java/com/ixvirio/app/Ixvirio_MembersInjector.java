/*
 * Dagger members injector for Ixvirio. It keeps a provider of ApplicationActionProxy, and
 * injectMembers passes one proxy from it to the base-class injector, which sets the inherited
 * mActionProxy field.
 */
package com.ixvirio.app;

import com.ixvirio.app.common.application.BaseApplication_MembersInjector;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Ixvirio_MembersInjector implements MembersInjector<Ixvirio> {
  private final Provider<ApplicationActionProxy> mActionProxyProvider;

  public Ixvirio_MembersInjector(Provider<ApplicationActionProxy> mActionProxyProvider) {
    this.mActionProxyProvider = mActionProxyProvider;
  }

  public static MembersInjector<Ixvirio> create(
      Provider<ApplicationActionProxy> mActionProxyProvider) {
    return new Ixvirio_MembersInjector(mActionProxyProvider);
  }

  @Override
  public void injectMembers(Ixvirio instance) {
    // The provider is asked for a proxy on each injection, so whether instances are shared depends
    // on the provider's binding.
    BaseApplication_MembersInjector.injectMActionProxy(instance, mActionProxyProvider.get());
  }
}
