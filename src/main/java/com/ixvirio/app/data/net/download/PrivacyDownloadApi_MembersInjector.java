/*
 * Dagger members injector that fills the inherited BaseApi fields of an existing
 * PrivacyDownloadApi. It keeps providers for Gson and AppSettingsRepository. On every
 * injectMembers call it takes one value from each and hands it to BaseApi_MembersInjector.
 */
package com.ixvirio.app.data.net.download;

import com.google.gson.Gson;
import com.ixvirio.app.data.net.BaseApi_MembersInjector;
import com.ixvirio.app.data.repository.AppSettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyDownloadApi_MembersInjector implements MembersInjector<PrivacyDownloadApi> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<AppSettingsRepository> mAppSettingsRepositoryProvider;

  public PrivacyDownloadApi_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mAppSettingsRepositoryProvider = mAppSettingsRepositoryProvider;
  }

  /**
   * Static creator that only stores the two providers, resolving neither.
   */
  public static MembersInjector<PrivacyDownloadApi> create(
      Provider<Gson> mGsonProvider,
      Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
    return new PrivacyDownloadApi_MembersInjector(mGsonProvider, mAppSettingsRepositoryProvider);
  }

  /**
   * Both providers are read on every call, so injecting the same instance twice may install
   * different objects, depending on provider scope.
   */
  @Override
  public void injectMembers(PrivacyDownloadApi instance) {
    BaseApi_MembersInjector.injectMGson(instance, mGsonProvider.get());
    BaseApi_MembersInjector.injectMAppSettingsRepository(
        instance, mAppSettingsRepositoryProvider.get());
  }
}
