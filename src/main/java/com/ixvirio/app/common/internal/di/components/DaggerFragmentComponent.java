/*
 * Implements FragmentComponent through a builder that must be given an ActivityComponent before
 * build succeeds. The built component keeps nothing from the builder, and inject leaves the
 * fragment as it is.
 */
package com.ixvirio.app.common.internal.di.components;

import com.ixvirio.app.common.internal.di.modules.FragmentModule;
import com.ixvirio.app.common.view.fragment.BaseFragment;

import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class DaggerFragmentComponent implements FragmentComponent {
  private DaggerFragmentComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BaseFragment fragment) {}

  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {}

    public FragmentComponent build() {
      // build throws IllegalStateException when activityComponent was never called; the fragment
      // module is optional.
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * No binding of this component comes from the module, so the argument is only null-checked
     * and then dropped.
     */
    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      // A null component fails here at once, so the check in build only catches a builder whose
      // setter was skipped.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }
}
