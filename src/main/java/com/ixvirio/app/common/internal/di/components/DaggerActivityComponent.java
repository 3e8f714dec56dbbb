/*
 * Supplies activity-scoped dependencies: the Activity comes from ActivityModule through a provider
 * cached for the life of this component, while every other accessor forwards to the
 * ApplicationComponent on each call and rejects a null result. Instances are made only through
 * Builder, which needs both the module and the application component before build. inject accepts
 * a BaseActivity but sets nothing on it.
 */
package com.ixvirio.app.common.internal.di.components;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.internal.di.modules.ActivityModule;
import com.ixvirio.app.common.internal.di.modules.ActivityModule_ActivityFactory;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.data.repository.UserConfigRepository;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerActivityComponent implements ActivityComponent {
  private ApplicationComponent applicationComponent;

  private Provider<Activity> activityProvider;

  /**
   * Private, so build() is the only way in, and it runs only once both builder fields are set.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The application component is kept by reference and asked again on every forwarding call;
    // nothing it provides is cached here.
    this.applicationComponent = builder.applicationComponent;
    // DoubleCheck memoizes the factory's first result, so every activity() call of this component
    // returns that same Activity; a second component has its own cache.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public Context context() {
    // A null from the application component throws NullPointerException with this message instead
    // of reaching callers; the accessors below follow the same pattern.
    return Preconditions.checkNotNull(
        applicationComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BaseApplication application() {
    return Preconditions.checkNotNull(
        applicationComponent.application(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ThreadExecutor threadExecutor() {
    return Preconditions.checkNotNull(
        applicationComponent.threadExecutor(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return Preconditions.checkNotNull(
        applicationComponent.postExecutionThread(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApplicationActionProxy applicationActionProxy() {
    return Preconditions.checkNotNull(
        applicationComponent.applicationActionProxy(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LocationManager locationManager() {
    return Preconditions.checkNotNull(
        applicationComponent.locationManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UserConfigRepository userConfigRepository() {
    return Preconditions.checkNotNull(
        applicationComponent.userConfigRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppSettingsRepository appSettingsRepository() {
    return Preconditions.checkNotNull(
        applicationComponent.appSettingsRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public HttpErrorProcessProxy httpErrorProcessProxy() {
    return Preconditions.checkNotNull(
        applicationComponent.httpErrorProcessProxy(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DatabaseFactory databaseFactory() {
    return Preconditions.checkNotNull(
        applicationComponent.databaseFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Gson gson() {
    return Preconditions.checkNotNull(
        applicationComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Empty body: nothing is set on the activity, so calling it only satisfies the interface.
   */
  @Override
  public void inject(BaseActivity activity) {}

  /**
   * Collects the two required parts; its constructor is private, so it is reached only through
   * builder().
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Checks that both setters were called, e.g. builder().applicationComponent(c).build() throws
     * IllegalStateException naming ActivityModule since the module was never set.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Null is rejected here with NullPointerException, so build() only has to catch parts never
      // set; calling a setter twice keeps the last value.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
