/*
 * Implements ApplicationComponent by wiring one provider per binding and answering every accessor
 * from those providers. A Builder takes the ApplicationModule, the constructor calls initialize
 * once, and initialize wraps each factory in DoubleCheck so the first get() builds the object and
 * later calls, from any thread, return that same instance. Nothing is constructed while
 * initializing; objects come into being lazily the first time an accessor, inject, or a dependent
 * provider asks for them. Module-backed factories reach back into the ApplicationModule passed to
 * the builder, so its values are read at first request, not at build time.
 */
package com.ixvirio.app.common.internal.di.components;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.ixvirio.app.common.UIThread;
import com.ixvirio.app.common.UIThread_Factory;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.BaseApplication_MembersInjector;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy_Factory;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideApplicationActionProxyListenerFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideApplicationFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideContextFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideGsonFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideLocationManagerFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.database.DatabaseFactory_Factory;
import com.ixvirio.app.data.executor.JobExecutor;
import com.ixvirio.app.data.executor.JobExecutor_Factory;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.net.HttpErrorProcessProxy_Factory;
import com.ixvirio.app.data.net.upload.FilesBatchUploadApi;
import com.ixvirio.app.data.net.upload.FilesBatchUploadApi_Factory;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.data.repository.AppSettingsRepository_Factory;
import com.ixvirio.app.data.repository.UserConfigRepository;
import com.ixvirio.app.data.repository.UserConfigRepository_Factory;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds a caching provider set once in initialize and never reassigned; the field
   * order here does not matter, only the assignment order in initialize does.
   */
  private Provider<HttpErrorProcessProxyListener> provideHttpErrorProcessProxyListenerProvider;

  private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private Provider<FilesBatchUploadApi> filesBatchUploadApiProvider;

  private Provider<DatabaseFactory> databaseFactoryProvider;

  private Provider<UIThread> uIThreadProvider;

  private Provider<JobExecutor> jobExecutorProvider;

  private Provider<ThreadExecutor> provideThreadExecutorProvider;

  private Provider<PostExecutionThread> providePostExecutionThreadProvider;

  private Provider<ApplicationActionProxyListener> provideApplicationActionProxyListenerProvider;

  private Provider<ApplicationActionProxy> applicationActionProxyProvider;

  private Provider<BaseApplication> provideApplicationProvider;

  private Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider;

  private Provider<Context> provideContextProvider;

  private Provider<UserConfigRepository> userConfigRepositoryProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assignments run in dependency order: a provider that takes another provider as an argument
    // must come after it, or it would capture a null field. For example, the action proxy factory
    // below receives the listener provider assigned here.
    this.provideApplicationActionProxyListenerProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationActionProxyListenerFactory.create(builder.applicationModule));

    this.applicationActionProxyProvider = DoubleCheck.provider(ApplicationActionProxy_Factory.create(provideApplicationActionProxyListenerProvider));

    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    // The JobExecutor and UIThread providers are created before the module factories that adapt
    // them to ThreadExecutor and PostExecutionThread, which receive them as arguments.
    this.jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create());

    this.provideThreadExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule, jobExecutorProvider));

    this.uIThreadProvider = DoubleCheck.provider(UIThread_Factory.create());

    this.providePostExecutionThreadProvider = DoubleCheck.provider(ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule, uIThreadProvider));

    this.provideLocationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideLocationManagerFactory.create(builder.applicationModule));

    this.userConfigRepositoryProvider = DoubleCheck.provider(UserConfigRepository_Factory.create());

    this.appSettingsRepositoryProvider = DoubleCheck.provider(AppSettingsRepository_Factory.create());

    // If the module was built without an HTTP error listener, nothing fails here; the first get()
    // on this chain throws NullPointerException from the factory's non-null check.
    this.provideHttpErrorProcessProxyListenerProvider = DoubleCheck.provider(ApplicationModule_ProvideHttpErrorProcessProxyListenerFactory.create(builder.applicationModule));

    this.httpErrorProcessProxyProvider = DoubleCheck.provider(HttpErrorProcessProxy_Factory.create(provideHttpErrorProcessProxyListenerProvider));

    // The database factory receives the same cached Context provider used by context(), so both
    // share the single application instance.
    this.databaseFactoryProvider = DoubleCheck.provider(DatabaseFactory_Factory.create(provideContextProvider));

    this.filesBatchUploadApiProvider = DoubleCheck.provider(FilesBatchUploadApi_Factory.create());

    this.provideGsonProvider = DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(BaseApplication IxvirioApplication) {
    // Delegates to the private injector; calling it again on the same object sets the same proxy,
    // since the provider caches it.
    injectBaseApplication(IxvirioApplication);
  }

  @Override
  public Context context() {
    // context() and application() go through separate providers, but both resolve to the module's
    // one BaseApplication object.
    return provideContextProvider.get();
  }

  @Override
  public BaseApplication application() {
    return provideApplicationProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {
    // Returns the JobExecutor instance under its ThreadExecutor type, the same one on every call.
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return providePostExecutionThreadProvider.get();
  }

  @Override
  public ApplicationActionProxy applicationActionProxy() {
    return applicationActionProxyProvider.get();
  }

  @Override
  public LocationManager locationManager() {
    return provideLocationManagerProvider.get();
  }

  @Override
  public UserConfigRepository userConfigRepository() {
    return userConfigRepositoryProvider.get();
  }

  @Override
  public AppSettingsRepository appSettingsRepository() {
    return appSettingsRepositoryProvider.get();
  }

  @Override
  public HttpErrorProcessProxy httpErrorProcessProxy() {
    return httpErrorProcessProxyProvider.get();
  }

  @Override
  public DatabaseFactory databaseFactory() {
    return databaseFactoryProvider.get();
  }

  @Override
  public FilesBatchUploadApi filesBatchUploadApi() {
    return filesBatchUploadApiProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  private BaseApplication injectBaseApplication(BaseApplication instance) {
    // The proxy comes from the cached provider, so the application receives the same instance that
    // applicationActionProxy() returns.
    BaseApplication_MembersInjector.injectMActionProxy(instance, applicationActionProxyProvider.get());
    return instance;
  }

  /**
   * Collects the one required module before construction; build() can be called more than once,
   * and each call creates an independent component with its own singletons.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Fails fast at build time rather than at the first request, since every module-backed
      // factory would otherwise hold a null module.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Passing null throws NullPointerException immediately instead of being deferred to build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
