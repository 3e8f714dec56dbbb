/*
 * Dagger factory that builds FileDownloadApi instances from five providers. get delegates to
 * provideInstance. provideInstance calls the three-argument constructor, then sets the Gson and
 * AppSettingsRepository members that BaseApi declares, through BaseApi_MembersInjector. create
 * only wraps the providers in a new factory. newFileDownloadApi calls the constructor alone and
 * leaves those two members unset.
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

public final class FileDownloadApi_Factory implements Factory<FileDownloadApi> {
    /**
     * Providers are held instead of values, so each get asks them again and may receive new
     * objects, depending on how each provider is scoped.
     */
    private final Provider<Context> contextProvider;

    private final Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider;

    private final Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider;

    private final Provider<Gson> mGsonProvider;

    private final Provider<AppSettingsRepository> mAppSettingsRepositoryProvider;

    public FileDownloadApi_Factory(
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
     * Every call builds a new FileDownloadApi; this factory caches no instance.
     */
    @Override
    public FileDownloadApi get() {
        return provideInstance(
                contextProvider,
                xeaHttpParamsProcessorProvider,
                httpErrorProcessProxyProvider,
                mGsonProvider,
                mAppSettingsRepositoryProvider);
    }

    public static FileDownloadApi provideInstance(
            Provider<Context> contextProvider,
            Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider,
            Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider,
            Provider<Gson> mGsonProvider,
            Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        // Construction comes first and member injection second, so the Gson and settings members
        // are not yet set while the constructor runs.
        FileDownloadApi instance =
                new FileDownloadApi(
                        contextProvider.get(),
                        xeaHttpParamsProcessorProvider.get(),
                        httpErrorProcessProxyProvider.get());
        // Fields declared in BaseApi are filled through its own members injector rather than
        // assigned here.
        BaseApi_MembersInjector.injectMGson(instance, mGsonProvider.get());
        BaseApi_MembersInjector.injectMAppSettingsRepository(
                instance, mAppSettingsRepositoryProvider.get());
        return instance;
    }

    /**
     * Stores the providers without calling any of them, so no dependency is created until get
     * runs.
     */
    public static FileDownloadApi_Factory create(
            Provider<Context> contextProvider,
            Provider<XeaHttpParamsProcessor> xeaHttpParamsProcessorProvider,
            Provider<HttpErrorProcessProxy> httpErrorProcessProxyProvider,
            Provider<Gson> mGsonProvider,
            Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        return new FileDownloadApi_Factory(
                contextProvider,
                xeaHttpParamsProcessorProvider,
                httpErrorProcessProxyProvider,
                mGsonProvider,
                mAppSettingsRepositoryProvider);
    }

    /**
     * Builds an instance from ready values with no member injection; the Gson and settings members
     * stay unset unless they are injected separately, for example with
     * FileDownloadApi_MembersInjector.
     */
    public static FileDownloadApi newFileDownloadApi(
            Context context,
            XeaHttpParamsProcessor xeaHttpParamsProcessor,
            HttpErrorProcessProxy httpErrorProcessProxy) {
        return new FileDownloadApi(context, xeaHttpParamsProcessor, httpErrorProcessProxy);
    }
}
