/*
 * Supplies the BaseApplication from ApplicationModule.provideApplication to the graph: get and
 * provideInstance both go through proxyProvideApplication. That method calls the module and throws
 * NullPointerException, with the message below, if the module returns null.
 */
package com.ixvirio.app.common.internal.di.modules;

import com.ixvirio.app.common.application.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ApplicationModule_ProvideApplicationFactory implements Factory<BaseApplication> {
  /**
   * The module is kept rather than its result, so each get asks the module again; this factory
   * caches nothing itself.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BaseApplication get() {
    return provideInstance(module);
  }

  public static BaseApplication provideInstance(ApplicationModule module) {
    return proxyProvideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static BaseApplication proxyProvideApplication(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
