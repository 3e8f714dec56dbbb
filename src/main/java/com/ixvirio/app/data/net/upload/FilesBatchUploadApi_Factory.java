/*
 * Dagger factory for FilesBatchUploadApi with no dependencies; create() returns the single shared
 * factory instance, while get(), provideInstance() and newFilesBatchUploadApi() each construct a
 * fresh FilesBatchUploadApi, so nothing here caches one.
 */
package com.ixvirio.app.data.net.upload;

import dagger.internal.Factory;

@SuppressWarnings("ALL")
public final class FilesBatchUploadApi_Factory implements Factory<FilesBatchUploadApi> {
  private static final FilesBatchUploadApi_Factory INSTANCE = new FilesBatchUploadApi_Factory();

  @Override
  public FilesBatchUploadApi get() {
    return provideInstance();
  }

  public static FilesBatchUploadApi provideInstance() {
    return new FilesBatchUploadApi();
  }

  public static FilesBatchUploadApi_Factory create() {
    return INSTANCE;
  }

  public static FilesBatchUploadApi newFilesBatchUploadApi() {
    return new FilesBatchUploadApi();
  }
}
