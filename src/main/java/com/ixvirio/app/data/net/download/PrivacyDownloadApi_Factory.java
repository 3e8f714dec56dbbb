/*
 * Dagger factory for PrivacyDownloadApi that holds five providers. get and provideInstance build a
 * new instance with the context, parameter processor and error proxy. They then set the Gson and
 * AppSettingsRepository fields inherited from BaseApi through BaseApi_MembersInjector. create only
 * stores the providers, and newPrivacyDownloadApi calls the constructor without any member
 * injection.
 */
package com.ixvirio.app.data.net.download;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvirio.app.data.net.BaseApi_MembersInjector;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.net.XeaHttpParamsProcessor;
import com.ixvirio.app.data.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyDownloadApi_Factory implements Factory<PrivacyDownloadApi> {
    /**
     * The factory keeps providers rather than values, so every instance built takes fresh values
     * from them, subject to each provider's scope.
     */
    private final Provider<Context> contextProvider;

    private final Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider;

    private final Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider;

    private final Provider<Gson> mGsonProvider;

    private final Provider<AppSettingsRepository> mAppSettingsRepositoryProvider;

    public PrivacyDownloadApi_Factory(
            Provider<Context> contextProvider,
            Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider,
            Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider,
            Provider<Gson> mGsonProvider,
            Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.xeaHttpParamsProcessorProvider = xeaHttpParamsProcessorProvider;
        this.httpErrorProcessProxyProvider = httpErrorProcessProxyProvider;
        this.mGsonProvider = mGsonProvider;
        this.mAppSettingsRepositoryProvider = mAppSettingsRepositoryProvider;
    }

    /**
     * No caching happens here; each get returns a newly constructed PrivacyDownloadApi.
     */
    @Override
    public PrivacyDownloadApi get() {
        return provideInstance(
                contextProvider,
                xeaHttpParamsProcessorProvider,
                httpErrorProcessProxyProvider,
                mGsonProvider,
                mAppSettingsRepositoryProvider);
    }

    public static PrivacyDownloadApi provideInstance(
            Provider<Context> contextProvider,
            Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider,
            Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider,
            Provider<Gson> mGsonProvider,
            Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        // The constructor runs before member injection, so the inherited Gson and settings fields
        // are still unset during construction.
        PrivacyDownloadApi instance =
                new PrivacyDownloadApi(
                        contextProvider.get(),
                        xeaHttpParamsProcessorProvider.get(),
                        httpErrorProcessProxyProvider.get());
        // BaseApi's fields are set through BaseApi's own members injector, since they belong to
        // the parent class.
        BaseApi_MembersInjector.injectMGson(instance, mGsonProvider.get());
        BaseApi_MembersInjector.injectMAppSettingsRepository(
                instance, mAppSettingsRepositoryProvider.get());
        return instance;
    }

    /**
     * Creates the factory from the providers without resolving any of them, so no dependency is
     * built until get is called.
     */
    public static PrivacyDownloadApi_Factory create(
            Provider<Context> contextProvider,
            Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider,
            Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider,
            Provider<Gson> mGsonProvider,
            Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        return new PrivacyDownloadApi_Factory(
                contextProvider,
                xeaHttpParamsProcessorProvider,
                httpErrorProcessProxyProvider,
                mGsonProvider,
                mAppSettingsRepositoryProvider);
    }

    /**
     * Constructs from plain values only; the Gson and settings fields remain unset unless
     * PrivacyDownloadApi_MembersInjector or similar injection runs afterwards.
     */
    public static PrivacyDownloadApi newPrivacyDownloadApi(
            Context context,
            XeaHttpParamsProcessor xeaHttpParamsProcessor,
            HttpErrorProcessProxy httpErrorProcessProxy) {
        return new PrivacyDownloadApi(context, xeaHttpParamsProcessor, httpErrorProcessProxy);
    }
}
