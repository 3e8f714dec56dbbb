/*
 * A module with no bindings, so installing it adds nothing to the graph.
 */
package com.ixvirio.app.presentation.internal.di.modules;

import dagger.Module;

@Module
public class IxvirioActivityModule {

    public IxvirioActivityModule() {

    }
}
