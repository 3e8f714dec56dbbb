/*
 * Dagger MembersInjector that fills WebGameActivity's mForumShareStaticsUseCase field with a
 * UseCase from a Provider. create wraps the provider. injectMembers fetches a value and passes it
 * to the static helper, which assigns the field directly, so that field cannot be private.
 */
package com.ixvirio.app.classes.common.webview;

import com.ixvirio.app.domain.interactor.UseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebGameActivity_MembersInjector implements MembersInjector<WebGameActivity> {
  private final Provider<UseCase> mForumShareStaticsUseCaseProvider;

  public WebGameActivity_MembersInjector(Provider<UseCase> mForumShareStaticsUseCaseProvider) {
    this.mForumShareStaticsUseCaseProvider = mForumShareStaticsUseCaseProvider;
  }

  public static MembersInjector<WebGameActivity> create(
      Provider<UseCase> mForumShareStaticsUseCaseProvider) {
    return new WebGameActivity_MembersInjector(mForumShareStaticsUseCaseProvider);
  }

  @Override
  public void injectMembers(WebGameActivity instance) {
    // get() is called on each injection, so whether activities share one UseCase depends on the
    // provider's scope.
    injectMForumShareStaticsUseCase(instance, mForumShareStaticsUseCaseProvider.get());
  }

  public static void injectMForumShareStaticsUseCase(
      WebGameActivity instance, UseCase mForumShareStaticsUseCase) {
    instance.mForumShareStaticsUseCase = mForumShareStaticsUseCase;
  }
}
