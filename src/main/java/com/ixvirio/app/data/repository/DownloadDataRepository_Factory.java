/*
 * Dagger Factory that builds DownloadDataRepository from providers of its two dependencies. get
 * defers to provideInstance, which takes one value from each provider and calls the constructor.
 * create wraps the providers into a factory, and newDownloadDataRepository builds the repository
 * directly from instances the caller already holds.
 */
package com.ixvirio.app.data.repository;

import com.ixvirio.app.data.entity.mapper.DownloadResultDataMapper;
import com.ixvirio.app.data.repository.datasource.download.DownloadDataFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadDataRepository_Factory implements Factory<DownloadDataRepository> {
  private final Provider<DownloadDataFactory> mDownloadDataFactoryProvider;

  private final Provider<DownloadResultDataMapper> mDownloadResultMapperProvider;

  public DownloadDataRepository_Factory(
      Provider<DownloadDataFactory> mDownloadDataFactoryProvider,
      Provider<DownloadResultDataMapper> mDownloadResultMapperProvider) {
    this.mDownloadDataFactoryProvider = mDownloadDataFactoryProvider;
    this.mDownloadResultMapperProvider = mDownloadResultMapperProvider;
  }

  @Override
  public DownloadDataRepository get() {
    // Nothing is cached here: every get call asks both providers again and constructs a new
    // repository.
    return provideInstance(
        mDownloadDataFactoryProvider, mDownloadResultMapperProvider);
  }

  public static DownloadDataRepository provideInstance(
      Provider<DownloadDataFactory> mDownloadDataFactoryProvider,
      Provider<DownloadResultDataMapper> mDownloadResultMapperProvider) {
    return new DownloadDataRepository(
        mDownloadDataFactoryProvider.get(), mDownloadResultMapperProvider.get());
  }

  public static DownloadDataRepository_Factory create(
      Provider<DownloadDataFactory> mDownloadDataFactoryProvider,
      Provider<DownloadResultDataMapper> mDownloadResultMapperProvider) {
    return new DownloadDataRepository_Factory(
        mDownloadDataFactoryProvider, mDownloadResultMapperProvider);
  }

  /**
   * Bypasses the providers entirely and passes both arguments straight to the constructor.
   */
  public static DownloadDataRepository newDownloadDataRepository(
      DownloadDataFactory mDownloadDataFactory,
      DownloadResultDataMapper mDownloadResultMapper) {
    return new DownloadDataRepository(mDownloadDataFactory, mDownloadResultMapper);
  }
}
