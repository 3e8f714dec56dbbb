package com.ixvirio.app.common.internal.di.modules;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

/**
 * A module to wrap the Fragment state and expose it to the graph.
 */
@Module
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Expose the fragment to dependents in the graph.
     */
    @Provides
    Fragment fragment() {
        return this.fragment;
    }
}
