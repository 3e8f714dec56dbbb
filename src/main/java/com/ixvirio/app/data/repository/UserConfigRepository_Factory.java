/*
 * Supplies UserConfigRepository to Dagger: the eagerly created INSTANCE is what create() returns,
 * and get() delegates to provideInstance(), which, like newUserConfigRepository(), calls the
 * no-argument constructor anew on every call.
 */
package com.ixvirio.app.data.repository;

import dagger.internal.Factory;

@SuppressWarnings("ALL")
public final class UserConfigRepository_Factory implements Factory<UserConfigRepository> {
  private static final UserConfigRepository_Factory INSTANCE = new UserConfigRepository_Factory();

  @Override
  public UserConfigRepository get() {
    return provideInstance();
  }

  public static UserConfigRepository provideInstance() {
    return new UserConfigRepository();
  }

  public static UserConfigRepository_Factory create() {
    return INSTANCE;
  }

  public static UserConfigRepository newUserConfigRepository() {
    return new UserConfigRepository();
  }
}
