/*
 * Supplies the application-level bindings from three values fixed at construction: the application
 * object and two listeners, all set through the nested Builder. Each provider method is
 * Singleton-scoped, so the component calls it at most once and reuses the result. Two methods only
 * narrow the concrete classes UIThread and JobExecutor to the domain interfaces
 * PostExecutionThread and ThreadExecutor. Callers can then depend on the interfaces while the
 * component builds the concrete types.
 */
package com.ixvirio.app.common.internal.di.modules;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.dorrotro.common.tools.AppTools;
import com.ixvirio.app.common.UIThread;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.data.executor.JobExecutor;
import com.ixvirio.app.domain.executor.PostExecutionThread;
import com.ixvirio.app.domain.executor.ThreadExecutor;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
    private final BaseApplication mApplication;
    private final ApplicationActionProxyListener mApplicationActionProxyListener;
    private final HttpErrorProcessProxyListener mHttpErrorProcessProxyListener;

    public ApplicationModule(Builder builder) {
        this.mApplication = builder.application;
        this.mApplicationActionProxyListener = builder.applicationActionProxyListener;
        this.mHttpErrorProcessProxyListener = builder.httpErrorProcessProxyListener;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // The same application object serves both as Context here and as BaseApplication below.
        return mApplication;
    }

    @Provides
    @Singleton
    BaseApplication provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    LocationManager provideLocationManager() {
        // Looks up the location system service from the application context; the cast is needed
        // because getSystemService returns Object.
        return (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    @Singleton
    ApplicationActionProxyListener provideApplicationActionProxyListener() {
        return mApplicationActionProxyListener;
    }

    @Provides
    @Singleton
    HttpErrorProcessProxyListener provideHttpErrorProcessProxyListener() {
        return mHttpErrorProcessProxyListener;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return AppTools.getGson();
    }

    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }

    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    //Builder
    public static class Builder {
        /**
         * The builder checks nothing: any value left unset stays null, and that null surfaces only
         * when the matching binding is first requested and its factory's non-null check throws.
         */
        private BaseApplication application;
        private ApplicationActionProxyListener applicationActionProxyListener;
        private HttpErrorProcessProxyListener httpErrorProcessProxyListener;

        public Builder application(BaseApplication application) {
            this.application = application;
            return this;
        }

        public Builder applicationActionProxyListener(ApplicationActionProxyListener listener) {
            this.applicationActionProxyListener = listener;
            return this;
        }

        public Builder httpErrorProcessProxyListener(HttpErrorProcessProxyListener listener) {
            this.httpErrorProcessProxyListener = listener;
            return this;
        }

        /**
         * Builds a module from whatever was set; repeated calls create separate modules from the
         * same values.
         */
        public ApplicationModule build() {
            return new ApplicationModule(this);
        }
    }
}
