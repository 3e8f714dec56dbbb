/*
 * Implements Dagger's MembersInjector for BaseApplication. injectMembers takes an
 * ApplicationActionProxy from the stored Provider and writes it into the protected mActionProxy
 * field. The static injectMActionProxy performs just that field write, using an instance supplied
 * by the caller.
 */
package com.ixvirio.app.common.application;

import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class BaseApplication_MembersInjector
    implements MembersInjector<BaseApplication> {
  private final Provider<ApplicationActionProxy> mActionProxyProvider;

  public BaseApplication_MembersInjector(Provider<ApplicationActionProxy> mActionProxyProvider0) {
    this.mActionProxyProvider = mActionProxyProvider0;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<ApplicationActionProxy> mActionProxyProvider) {
    return new BaseApplication_MembersInjector(mActionProxyProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // The provider's get() is called on every injectMembers call. Whether the result is shared
    // depends on that provider.
    injectMActionProxy(instance, mActionProxyProvider.get());
  }

  public static void injectMActionProxy(
      BaseApplication instance, ApplicationActionProxy mActionProxy) {
    instance.mActionProxy = mActionProxy;
  }
}
