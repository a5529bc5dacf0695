/*
 * Declares two Dagger modules that register CameraXViewModel: BindsModule places it in a ViewModel
 * map under its class-name key, and KeyModule adds that same string to a string set.
 */
package org.welraria.dcam.ui.workstation.qrcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CameraXViewModel_HiltModules {
  private CameraXViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("org.welraria.dcam.ui.workstation.qrcode.CameraXViewModel")
    public abstract ViewModel binds(CameraXViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string equals the StringKey on binds, so the set entry and the map key name the same
      // view model.
      return "org.welraria.dcam.ui.workstation.qrcode.CameraXViewModel";
    }
  }
}
