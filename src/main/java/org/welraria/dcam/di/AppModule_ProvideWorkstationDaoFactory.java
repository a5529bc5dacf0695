/*
 * Supplies a WorkstationDao by taking a WorkstationDatabase from its provider and delegating to
 * AppModule.INSTANCE.provideWorkstationDao. Preconditions.checkNotNullFromProvides makes a null
 * from the module fail here instead of reaching the consumer.
 */
package org.welraria.dcam.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.welraria.dcam.data.WorkstationDao;
import org.welraria.dcam.data.WorkstationDatabase;

public final class AppModule_ProvideWorkstationDaoFactory implements Factory<WorkstationDao> {
  private final Provider<WorkstationDatabase> databaseProvider;

  public AppModule_ProvideWorkstationDaoFactory(Provider<WorkstationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WorkstationDao get() {
    return provideWorkstationDao(databaseProvider.get());
  }

  public static AppModule_ProvideWorkstationDaoFactory create(
      Provider<WorkstationDatabase> databaseProvider) {
    return new AppModule_ProvideWorkstationDaoFactory(databaseProvider);
  }

  /**
   * This can be used without a factory instance when the database is already at hand, and get
   * routes through it as well.
   */
  public static WorkstationDao provideWorkstationDao(WorkstationDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkstationDao(database));
  }
}
