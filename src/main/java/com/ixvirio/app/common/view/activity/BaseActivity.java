/*
 * Builds a per-activity dependency graph, injects the activity with it and exposes it through
 * getComponent. The graph joins the application-wide component from BaseApplication with an
 * ActivityModule bound to this activity. setContentView is routed through setStatusBar, so
 * subclasses can style the status bar once a layout has been set.
 */
package com.ixvirio.app.common.view.activity;

import android.os.Bundle;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.internal.di.HasComponent;
import com.ixvirio.app.common.internal.di.components.ActivityComponent;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;
import com.ixvirio.app.common.internal.di.components.DaggerActivityComponent;
import com.ixvirio.app.common.internal.di.modules.ActivityModule;

public class BaseActivity extends BaseCompatActivity implements HasComponent<ActivityComponent> {
    private final String mSimpleName = getClass().getSimpleName();
    protected ActivityComponent mActivityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when subclass
        // code after its own super.onCreate call uses them. Until this runs, getComponent returns
        // null.
        this.initializeInjector();
        super.onCreate(savedInstanceState);
        LogUtil.d("{}:onCreate#1", mSimpleName);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void initializeInjector() {
        this.mActivityComponent = DaggerActivityComponent.builder()
                .applicationComponent(this.getApplicationComponent())
                .activityModule(this.getActivityModule())
                .build();
        mActivityComponent.inject(this);
    }

    protected final ApplicationComponent getApplicationComponent() {
        // Casts getApplication to BaseApplication, so running under any other application class
        // throws ClassCastException.
        return ((BaseApplication) this.getApplication()).getComponent();
    }

    public final ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
    @Override
    public final ActivityComponent getComponent() {
        return mActivityComponent;
    }


    //设定状态栏颜色和风格
    public void setStatusBar() {

    }
}
