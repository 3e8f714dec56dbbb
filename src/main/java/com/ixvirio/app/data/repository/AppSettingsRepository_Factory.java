/*
 * Dagger factory that builds AppSettingsRepository through its no-argument constructor; the
 * factory itself is one static instance returned by create(), and each get() here makes a new
 * repository, so reusing one instance has to happen outside this class.
 */
package com.ixvirio.app.data.repository;

import dagger.internal.Factory;

@SuppressWarnings("ALL")
public final class AppSettingsRepository_Factory implements Factory<AppSettingsRepository> {
  private static final AppSettingsRepository_Factory INSTANCE = new AppSettingsRepository_Factory();

  @Override
  public AppSettingsRepository get() {
    return provideInstance();
  }

  public static AppSettingsRepository provideInstance() {
    return new AppSettingsRepository();
  }

  public static AppSettingsRepository_Factory create() {
    return INSTANCE;
  }

  public static AppSettingsRepository newAppSettingsRepository() {
    return new AppSettingsRepository();
  }
}
