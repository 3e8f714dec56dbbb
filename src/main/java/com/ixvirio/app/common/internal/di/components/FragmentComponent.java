package com.ixvirio.app.common.internal.di.components;

import com.ixvirio.app.common.internal.di.modules.FragmentModule;
import com.ixvirio.app.common.view.fragment.BaseFragment;

import dagger.Component;

/**
 * Lives for one fragment and is built on its host activity's ActivityComponent.
 */
@Component(dependencies = ActivityComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    void inject(BaseFragment fragment);
}
