/*
 * Dagger Factory for DownloadDataFactory. It keeps a Provider of PrivacyDownloadApi, and get()
 * asks that provider for an api on every call and builds a new DownloadDataFactory with it. create
 * wraps a provider in this factory, while newDownloadDataFactory skips the provider and builds
 * from an api the caller already has.
 */
package com.ixvirio.app.data.repository.datasource.download;

import com.ixvirio.app.data.net.download.PrivacyDownloadApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadDataFactory_Factory implements Factory<DownloadDataFactory> {
    private final Provider<PrivacyDownloadApi> privacyDownloadApiProvider;

    public DownloadDataFactory_Factory(Provider<PrivacyDownloadApi> privacyDownloadApiProvider) {
        this.privacyDownloadApiProvider = privacyDownloadApiProvider;
    }

    @Override
    public DownloadDataFactory get() {
        // The provider is asked again on every get(), so nothing is cached at this level; any
        // reuse of instances must be handled outside this class.
        return provideInstance(privacyDownloadApiProvider);
    }

    public static DownloadDataFactory provideInstance(Provider<PrivacyDownloadApi> privacyDownloadApiProvider) {
        return new DownloadDataFactory(privacyDownloadApiProvider.get());
    }

    public static DownloadDataFactory_Factory create(Provider<PrivacyDownloadApi> privacyDownloadApiProvider) {
        return new DownloadDataFactory_Factory(privacyDownloadApiProvider);
    }

    public static DownloadDataFactory newDownloadDataFactory(PrivacyDownloadApi privacyDownloadApi) {
        return new DownloadDataFactory(privacyDownloadApi);
    }
}
