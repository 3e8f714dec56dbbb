/*
 * Supplies the Fragment binding by calling FragmentModule's fragment() on every get(), with no
 * caching of its own. A null result becomes a NullPointerException carrying the message below.
 */
package com.ixvirio.app.common.internal.di.modules;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class FragmentModule_FragmentFactory implements Factory<Fragment> {
  private final FragmentModule module;

  public FragmentModule_FragmentFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return provideInstance(module);
  }

  public static Fragment provideInstance(FragmentModule module) {
    return proxyFragment(module);
  }

  /**
   * Only stores the module; fragment() is not called until get().
   */
  public static FragmentModule_FragmentFactory create(FragmentModule module) {
    return new FragmentModule_FragmentFactory(module);
  }

  public static Fragment proxyFragment(FragmentModule instance) {
    return Preconditions.checkNotNull(
        instance.fragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
