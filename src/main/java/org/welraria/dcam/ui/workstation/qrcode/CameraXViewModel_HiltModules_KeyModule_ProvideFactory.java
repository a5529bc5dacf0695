/*
 * Wraps KeyModule.provide as a Dagger string factory; create returns one shared instance from
 * InstanceHolder, and provide rejects a null result through checkNotNullFromProvides.
 */
package org.welraria.dcam.ui.workstation.qrcode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CameraXViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CameraXViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CameraXViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Java initializes this field on first access to InstanceHolder, which is the first create
     * call.
     */
    private static final CameraXViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraXViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
