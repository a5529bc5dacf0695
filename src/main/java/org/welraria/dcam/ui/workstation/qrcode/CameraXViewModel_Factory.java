/*
 * Supplies CameraXViewModel instances to Dagger: get fetches an Application from the stored
 * provider and passes it to newInstance, and create wraps a provider in a new factory.
 */
package org.welraria.dcam.ui.workstation.qrcode;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraXViewModel_Factory implements Factory<CameraXViewModel> {
  private final Provider<Application> applicationProvider;

  public CameraXViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CameraXViewModel get() {
    // The provider is queried on each call, and each call builds a new view model.
    return newInstance(applicationProvider.get());
  }

  public static CameraXViewModel_Factory create(Provider<Application> applicationProvider) {
    return new CameraXViewModel_Factory(applicationProvider);
  }

  public static CameraXViewModel newInstance(Application application) {
    return new CameraXViewModel(application);
  }
}
