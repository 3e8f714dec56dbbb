/*
 * Dagger members injector for BaseApi. injectMembers takes one Gson and one AppSettingsRepository
 * from its providers and writes them into the protected fields. Subclass factories and injectors
 * also call the static methods, so subclasses receive these fields the same way.
 */
package com.ixvirio.app.data.net;

import com.google.gson.Gson;
import com.ixvirio.app.data.repository.AppSettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseApi_MembersInjector implements MembersInjector<BaseApi> {
    private final Provider<Gson> mGsonProvider;
    private final Provider<AppSettingsRepository> mAppSettingsRepositoryProvider;

    public BaseApi_MembersInjector(Provider<Gson> mGsonProvider, Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        this.mGsonProvider = mGsonProvider;
        this.mAppSettingsRepositoryProvider = mAppSettingsRepositoryProvider;
    }

    public static MembersInjector<BaseApi> create(Provider<Gson> mGsonProvider, Provider<AppSettingsRepository> mAppSettingsRepositoryProvider) {
        return new BaseApi_MembersInjector(mGsonProvider, mAppSettingsRepositoryProvider);
    }

    @Override
    public void injectMembers(BaseApi instance) {
        injectMGson(instance, mGsonProvider.get());
        injectMAppSettingsRepository(instance, mAppSettingsRepositoryProvider.get());
    }

    /**
     * Sets the field after construction, so a BaseApi constructor cannot use mGson.
     */
    public static void injectMGson(BaseApi instance, Gson mGson) {
        instance.mGson = mGson;
    }

    public static void injectMAppSettingsRepository(BaseApi instance, AppSettingsRepository mAppSettingsRepository) {
        instance.mAppSettingsRepository = mAppSettingsRepository;
    }
}
