/*
 * Produces the WorkstationDatabase by asking its provider for a Context and passing it to
 * AppModule.INSTANCE.providesDatabase, with a null result rejected by
 * Preconditions.checkNotNullFromProvides. The log and workstation DAO factories take this type
 * through their database providers.
 */
package org.welraria.dcam.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.welraria.dcam.data.WorkstationDatabase;

public final class AppModule_ProvidesDatabaseFactory implements Factory<WorkstationDatabase> {
  private final Provider<Context> appContextProvider;

  public AppModule_ProvidesDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public WorkstationDatabase get() {
    // A new module call is made on each invocation, and no instance is kept here.
    return providesDatabase(appContextProvider.get());
  }

  public static AppModule_ProvidesDatabaseFactory create(Provider<Context> appContextProvider) {
    return new AppModule_ProvidesDatabaseFactory(appContextProvider);
  }

  public static WorkstationDatabase providesDatabase(Context appContext) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesDatabase(appContext));
  }
}
