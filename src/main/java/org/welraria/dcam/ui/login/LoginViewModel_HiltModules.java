/*
 * Registers LoginViewModel under its fully qualified class name in two ways. BindsModule maps that
 * string to the view model as a ViewModel, and KeyModule adds the same string to a set.
 */
package org.welraria.dcam.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("org.welraria.dcam.ui.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must stay identical to the @StringKey value in BindsModule.
      return "org.welraria.dcam.ui.login.LoginViewModel";
    }
  }
}
