/*
 * Registers WorkstationHistoryViewModel under its fully qualified class name in two ways.
 * BindsModule binds it as a ViewModel into a string-keyed map, and KeyModule adds the same name to
 * a set of strings.
 */
package org.welraria.dcam.ui.workstation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WorkstationHistoryViewModel_HiltModules {
  private WorkstationHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("org.welraria.dcam.ui.workstation.WorkstationHistoryViewModel")
    public abstract ViewModel binds(WorkstationHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must stay identical to the @StringKey value in BindsModule.
      return "org.welraria.dcam.ui.workstation.WorkstationHistoryViewModel";
    }
  }
}
