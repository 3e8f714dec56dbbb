/*
 * Declares the per-activity component. It takes shared objects from ApplicationComponent, installs
 * ActivityModule and IxvirioActivityModule, and adds a WebViewActivity injection point to those
 * inherited from ActivityComponent.
 */
package com.ixvirio.app.presentation.internal.di.components;

import com.ixvirio.app.classes.common.webview.WebViewActivity;
import com.ixvirio.app.common.internal.di.components.ActivityComponent;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;
import com.ixvirio.app.common.internal.di.modules.ActivityModule;
import com.ixvirio.app.domain.internal.di.PerActivity;
import com.ixvirio.app.presentation.internal.di.modules.IxvirioActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class,
        IxvirioActivityModule.class})
public interface IxvirioActivityComponent extends ActivityComponent {
    void inject(WebViewActivity webViewActivity);
}
