/*
 * Builds DatabaseFactory instances for the graph from a Context provider. get and provideInstance
 * ask the provider for a Context on every call and return a new DatabaseFactory each time, while
 * newDatabaseFactory does the same from a Context already in hand.
 */
package com.ixvirio.app.data.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DatabaseFactory_Factory implements Factory<DatabaseFactory> {
  /**
   * A Provider rather than a Context, so the lookup happens only when a DatabaseFactory is built.
   */
  private final Provider<Context> contextProvider;

  public DatabaseFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseFactory get() {
    return provideInstance(contextProvider);
  }

  public static DatabaseFactory provideInstance(Provider<Context> contextProvider) {
    return new DatabaseFactory(contextProvider.get());
  }

  public static DatabaseFactory_Factory create(Provider<Context> contextProvider) {
    return new DatabaseFactory_Factory(contextProvider);
  }

  public static DatabaseFactory newDatabaseFactory(Context context) {
    return new DatabaseFactory(context);
  }
}
