package com.ixvirio.app.presentation.internal.di.components;

import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;
import com.ixvirio.app.domain.internal.di.PerActivity;

import dagger.Component;

/**
 * Injects the Ixvirio application from the bindings ApplicationComponent exposes. A component
 * that depends on the @Singleton one needs a scope of its own; PerActivity is the only other scope
 * the app has.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class)
public interface IxvirioApplicationComponent {
    void inject(Ixvirio ixvirio);
}
