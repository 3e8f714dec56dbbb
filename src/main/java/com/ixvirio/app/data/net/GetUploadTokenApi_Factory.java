/*
 * Dagger factory for GetUploadTokenApi. get() builds an instance from the context,
 * XHttpParamsProcessor and error proxy providers. It then fills mGson and mAppSettingsRepository
 * through BaseApi's injector, because those fields are injected in the base class rather than the
 * constructor. create wraps the five providers, and newGetUploadTokenApi builds an instance
 * without any field injection.
 */
package com.ixvirio.app.data.net;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvirio.app.data.repository.AppSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUploadTokenApi_Factory implements Factory<GetUploadTokenApi> {
    private final Provider<Context> contextProvider;
    private final Provider<XHttpParamsProcessor> xHttpParamsProcessorProvider;
    private final Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider;
    private final Provider<Gson> mGsonProvider;
    private final Provider<AppSettingsRepository> mAppSettingsRepositoryProvider;

    public GetUploadTokenApi_Factory(Provider<Context> contextProvider, Provider<XHttpParamsProcessor> xHttpParamsProcessorProvider, Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider, Provider<Gson> mGsonProvider, Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.xHttpParamsProcessorProvider = xHttpParamsProcessorProvider;
        this.httpErrorProcessProxyProvider = httpErrorProcessProxyProvider;
        this.mGsonProvider = mGsonProvider;
        this.mAppSettingsRepositoryProvider = mAppSettingsRepositoryProvider;
    }

    @Override
    public GetUploadTokenApi get() {
        // No caching happens here: each get() returns a new GetUploadTokenApi built from fresh
        // provider values.
        return provideInstance(contextProvider, xHttpParamsProcessorProvider, httpErrorProcessProxyProvider, mGsonProvider, mAppSettingsRepositoryProvider);
    }

    public static GetUploadTokenApi provideInstance(Provider<Context> contextProvider, Provider<XHttpParamsProcessor> xHttpParamsProcessorProvider, Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider, Provider<Gson> mGsonProvider, Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        GetUploadTokenApi instance = new GetUploadTokenApi(contextProvider.get(), xHttpParamsProcessorProvider.get(), httpErrorProcessProxyProvider.get());
        // Fields are set only after construction, so the constructor runs while mGson is still
        // null.
        BaseApi_MembersInjector.injectMGson(instance, mGsonProvider.get());
        BaseApi_MembersInjector.injectMAppSettingsRepository(instance, mAppSettingsRepositoryProvider.get());
        return instance;
    }

    public static GetUploadTokenApi_Factory create(Provider<Context> contextProvider, Provider<XHttpParamsProcessor> xHttpParamsProcessorProvider, Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider, Provider<Gson> mGsonProvider, Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        return new GetUploadTokenApi_Factory(contextProvider, xHttpParamsProcessorProvider, httpErrorProcessProxyProvider, mGsonProvider, mAppSettingsRepositoryProvider);
    }

    /**
     * mGson and mAppSettingsRepository stay null until something injects them, and requests need
     * mGson.
     */
    public static GetUploadTokenApi newGetUploadTokenApi(Context context, XHttpParamsProcessor constructParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        return new GetUploadTokenApi(context, constructParamsProcessor, httpErrorProcessProxy);
    }
}
