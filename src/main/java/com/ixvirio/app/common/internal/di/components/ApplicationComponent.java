/*
 * Declares the application-wide object graph built from ApplicationModule; because it is
 * Singleton-scoped, each Singleton binding yields one shared instance per component instance. Its
 * provision methods are what dependent components such as ActivityComponent can draw from, and
 * FilesBatchUploadApi is listed here but not on ActivityComponent.
 */
package com.ixvirio.app.common.internal.di.components;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.net.upload.FilesBatchUploadApi;
import com.ixvirio.app.data.repository.AppSettingsRepository;
import com.ixvirio.app.data.repository.UserConfigRepository;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    Context context();
    BaseApplication application();
    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();
    ApplicationActionProxy applicationActionProxy();
    LocationManager locationManager();
    UserConfigRepository userConfigRepository();
    AppSettingsRepository appSettingsRepository();
    HttpErrorProcessProxy httpErrorProcessProxy();
    DatabaseFactory databaseFactory();
    FilesBatchUploadApi filesBatchUploadApi();
    Gson gson();

    // Hands the application its injectable members; in the implementing class this sets the shared
    // ApplicationActionProxy.
    void inject(BaseApplication IxvirioApplication);
}
