/*
 * Supplies the key string from WorkstationViewModel_HiltModules.KeyModule.provide after a null
 * check by Preconditions.checkNotNullFromProvides. Having no inputs, the factory holds no state,
 * and create returns one shared instance from InstanceHolder, built lazily on first use.
 */
package org.welraria.dcam.ui.workstation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkstationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WorkstationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WorkstationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WorkstationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkstationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
