/*
 * Base application class that builds the app-wide ApplicationComponent at start-up and exposes it,
 * and the application itself, through static fields. onCreate stores the instance and builds the
 * component from an ApplicationModule. That module is fed the two listeners that subclasses must
 * supply. The component then injects mActionProxy into this object. Both static getters return
 * null until onCreate has run.
 */
package com.ixvirio.app.common.application;

import com.ixvirio.app.common.application.proxy.ApplicationActionProxy;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.common.internal.di.HasComponent;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;
import com.ixvirio.app.common.internal.di.components.DaggerApplicationComponent;
import com.ixvirio.app.common.internal.di.modules.ApplicationModule;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;

import javax.inject.Inject;

/**
 * Base {@link android.app.Application} class for the application.
 */
public abstract class BaseApplication extends com.dorrotro.common.base.BaseApplication
        implements HasComponent<ApplicationComponent> {
    private static BaseApplication application;
    /**
     * The component is static, so getComponent and getApplicationComponent return the same object.
     * Each run of initializeInjector replaces it.
     */
    private static ApplicationComponent mApplicationComponent;
    @Inject protected ApplicationActionProxy mActionProxy;

    @Override
    protected void onCreate(String processName) {
        super.onCreate(processName);
        application = this;
        this.initializeInjector();
        initializeDetectionComponent();
    }

    public static BaseApplication getApplication() {
        return application;
    }

    /**
     * The two abstract listener getters are called here, inside super.onCreate. A subclass's
     * implementations therefore run before any code the subclass places after its own
     * super.onCreate call.
     */
    protected void initializeInjector() {
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(
                        new ApplicationModule.Builder()
                                .application(this)
                                .applicationActionProxyListener(getApplicationActionProxyListener())
                                .httpErrorProcessProxyListener(getHttpErrorProcessProxyListener())
                                .build())
                .build();
        // This inject call fills the @Inject fields, so mActionProxy stays null until this line
        // has run.
        mApplicationComponent.inject(this);
    }

    @Override
    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }

    public static ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    private void initializeDetectionComponent() {

    }

    protected abstract ApplicationActionProxyListener getApplicationActionProxyListener();
    protected abstract HttpErrorProcessProxyListener getHttpErrorProcessProxyListener();
}
