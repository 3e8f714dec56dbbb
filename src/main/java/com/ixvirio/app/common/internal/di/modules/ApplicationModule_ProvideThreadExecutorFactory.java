/*
 * Supplies the ThreadExecutor binding by taking a JobExecutor from the given provider and passing
 * it to the module, which returns it under the interface type. A null result becomes a
 * NullPointerException with the message below.
 */
package com.ixvirio.app.common.internal.di.modules;

import com.ixvirio.app.data.executor.JobExecutor;
import com.ixvirio.app.domain.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ApplicationModule_ProvideThreadExecutorFactory implements
    Factory<ThreadExecutor> {
  private final ApplicationModule module;

  private final Provider<JobExecutor> jobExecutorProvider;

  public ApplicationModule_ProvideThreadExecutorFactory(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    this.module = module;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override
  public ThreadExecutor get() {
    return provideInstance(module, jobExecutorProvider);
  }

  public static ThreadExecutor provideInstance(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    // JobExecutor is obtained first; in the application component both this provider and the one
    // wrapping this factory cache, so every ThreadExecutor request yields one shared JobExecutor.
    return proxyProvideThreadExecutor(module, jobExecutorProvider.get());
  }

  /**
   * Only wires the two collaborators; nothing is resolved until get().
   */
  public static ApplicationModule_ProvideThreadExecutorFactory create(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new ApplicationModule_ProvideThreadExecutorFactory(module, jobExecutorProvider);
  }

  public static ThreadExecutor proxyProvideThreadExecutor(
      ApplicationModule instance, JobExecutor jobExecutor) {
    return Preconditions.checkNotNull(
        instance.provideThreadExecutor(jobExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
