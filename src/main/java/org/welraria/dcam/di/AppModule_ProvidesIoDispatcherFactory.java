/*
 * Supplies the CoroutineDispatcher returned by AppModule.INSTANCE.providesIoDispatcher, and fails
 * through Preconditions.checkNotNullFromProvides if it is null. Because the factory has no inputs,
 * create always returns one shared instance.
 */
package org.welraria.dcam.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AppModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIoDispatcher();
  }

  public static AppModule_ProvidesIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesIoDispatcher());
  }

  /**
   * The holder class delays building that single instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvidesIoDispatcherFactory INSTANCE = new AppModule_ProvidesIoDispatcherFactory();
  }
}
