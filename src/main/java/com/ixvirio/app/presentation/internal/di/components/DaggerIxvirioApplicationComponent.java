/*
 * Creates an IxvirioApplicationComponent from an ApplicationComponent and uses it to inject the
 * application. Each inject call asks the dependency for its applicationActionProxy and hands it to
 * BaseApplication_MembersInjector for the given Ixvirio instance.
 */
package com.ixvirio.app.presentation.internal.di.components;

import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.common.application.BaseApplication_MembersInjector;
import com.ixvirio.app.common.internal.di.components.ApplicationComponent;

import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class DaggerIxvirioApplicationComponent implements IxvirioApplicationComponent {
  private ApplicationComponent applicationComponent;

  private DaggerIxvirioApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationComponent = builder.applicationComponent;
  }

  @Override
  public void inject(Ixvirio ixvirio) {
    injectIxvirio(ixvirio);
  }

  private Ixvirio injectIxvirio(Ixvirio instance) {
    // A null proxy from the dependency throws NullPointerException with this message instead of
    // being injected.
    BaseApplication_MembersInjector.injectMActionProxy(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.applicationActionProxy(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public IxvirioApplicationComponent build() {
      // build fails with IllegalStateException unless applicationComponent was set; the setter
      // itself rejects null at the moment it is called.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIxvirioApplicationComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
