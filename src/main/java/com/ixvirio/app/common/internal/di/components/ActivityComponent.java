/*
 * Declares the per-activity object graph: it lists the objects that components built on it may ask
 * for, and it lets a BaseActivity receive its injected members. Apart from Activity, which
 * ActivityModule supplies, each exposed type has a same-named method on ApplicationComponent, the
 * component this one depends on. Those objects are therefore taken from the application graph
 * rather than created again.
 */
package com.ixvirio.app.common.internal.di.components;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.internal.di.modules.ActivityModule;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.data.repository.UserConfigRepository;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;
import com.ixvirio.app.domain.internal.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    //Exposed to sub-graphs.
    Context context();
    Activity activity();
    BaseApplication application();
    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();
    ApplicationActionProxy applicationActionProxy();
    LocationManager locationManager();
    UserConfigRepository userConfigRepository();
    AppSettingsRepository appSettingsRepository();
    HttpErrorProcessProxy httpErrorProcessProxy();
    DatabaseFactory databaseFactory();
    Gson gson();

    /**
     * Fills the injectable members declared on the given activity; it must run before those
     * members are read.
     */
    void inject(BaseActivity activity);
}
