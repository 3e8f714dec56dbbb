/*
 * Implements the activity-level injection component. A Builder collects an ActivityModule and an
 * ApplicationComponent, and build() refuses to run unless both are set. The Activity comes from
 * the module through a caching provider, so this component returns one instance for its whole
 * life. Every other dependency is passed through from the application component and checked for
 * null before it is returned. Both inject methods have empty bodies, so they assign nothing on the
 * activity they receive.
 */
package com.ixvirio.app.presentation.internal.di.components;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.ixvirio.app.classes.common.webview.WebViewActivity;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;
import com.ixvirio.app.common.internal.di.modules.ActivityModule;
import com.ixvirio.app.common.internal.di.modules.ActivityModule_ActivityFactory;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.data.repository.UserConfigRepository;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;
import com.ixvirio.app.presentation.internal.di.modules.IxvirioActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIxvirioActivityComponent implements IxvirioActivityComponent {
  /**
   * Supplies every binding except the Activity. It is assigned once in initialize and never
   * replaced.
   */
  private ApplicationComponent getApplicationComponent;

  /**
   * Wrapped in DoubleCheck so the module's activity factory runs at most once for this component,
   * and later calls get the cached object.
   */
  private Provider<Activity> activityProvider;

  private DaggerIxvirioActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // build() has already rejected a missing activityModule, so the factory is always created
    // against a real module. Neither assignment reads the other, so their order does not matter.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.getApplicationComponent = builder.applicationComponent;
  }

  @Override
  public Activity activity() {
    // The first call runs the ActivityModule binding, and every later call returns that same
    // Activity.
    return activityProvider.get();
  }

  @Override
  public Context context() {
    // If the application component returns null, checkNotNull throws a NullPointerException with
    // this message instead of handing null to an injection site. Each pass-through method below
    // repeats this pattern for its own type.
    return Preconditions.checkNotNull(
        getApplicationComponent.context(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BaseApplication application() {
    return Preconditions.checkNotNull(
        getApplicationComponent.application(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ApplicationActionProxy applicationActionProxy() {
    return Preconditions.checkNotNull(
        getApplicationComponent.applicationActionProxy(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LocationManager locationManager() {
    return Preconditions.checkNotNull(
        getApplicationComponent.locationManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppSettingsRepository appSettingsRepository() {
    return Preconditions.checkNotNull(
        getApplicationComponent.appSettingsRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UserConfigRepository userConfigRepository() {
    return Preconditions.checkNotNull(
        getApplicationComponent.userConfigRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public HttpErrorProcessProxy httpErrorProcessProxy() {
    return Preconditions.checkNotNull(
        getApplicationComponent.httpErrorProcessProxy(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DatabaseFactory databaseFactory() {
    return Preconditions.checkNotNull(
        getApplicationComponent.databaseFactory(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ThreadExecutor threadExecutor() {
    return Preconditions.checkNotNull(
        getApplicationComponent.threadExecutor(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return Preconditions.checkNotNull(
        getApplicationComponent.postExecutionThread(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Gson gson() {
    return Preconditions.checkNotNull(
        getApplicationComponent.gson(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The body is empty, so calling this sets nothing on the given activity. The WebViewActivity
   * overload below behaves the same way.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
  }

  @Override
  public void inject(WebViewActivity webViewActivity) {
  }

  /**
   * Both fields are required. The setters reject null at once, and build() rejects a field that
   * was never set.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * For example, builder().applicationComponent(app).build() without calling activityModule(...)
     * throws IllegalStateException with the message "<ActivityModule canonical name> must be set".
     */
    public IxvirioActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIxvirioActivityComponent(this);
    }

    /**
     * The argument is only null-checked and then dropped. This component takes no binding from
     * IxvirioActivityModule, so passing it changes nothing.
     */
    @Deprecated
    public Builder ixvirioActivityModule(IxvirioActivityModule ixvirioActivityModule) {
      Preconditions.checkNotNull(ixvirioActivityModule);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
