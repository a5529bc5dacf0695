/*
 * Supplies a WorkstationLogDao by taking a WorkstationDatabase from its provider and passing it to
 * AppModule.INSTANCE.provideLogDao. If the module method returns null,
 * Preconditions.checkNotNullFromProvides fails here rather than passing the null on.
 */
package org.welraria.dcam.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.welraria.dcam.data.WorkstationDatabase;
import org.welraria.dcam.data.WorkstationLogDao;

public final class AppModule_ProvideLogDaoFactory implements Factory<WorkstationLogDao> {
  private final Provider<WorkstationDatabase> databaseProvider;

  public AppModule_ProvideLogDaoFactory(Provider<WorkstationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WorkstationLogDao get() {
    // Each call asks the provider again and calls the module again, and no result is cached here.
    return provideLogDao(databaseProvider.get());
  }

  public static AppModule_ProvideLogDaoFactory create(Provider<WorkstationDatabase> databaseProvider) {
    return new AppModule_ProvideLogDaoFactory(databaseProvider);
  }

  public static WorkstationLogDao provideLogDao(WorkstationDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLogDao(database));
  }
}
