/*
 * Creates WorkstationHistoryViewModel instances from an Application, a WorkstationLogDao and a
 * SavedStateHandle, each drawn from its own provider. The get method queries all three providers
 * on every call and hands the values to newInstance, which calls the constructor in the same
 * order. Nothing is cached, so each call to get yields a new view model.
 */
package org.welraria.dcam.ui.workstation;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.welraria.dcam.data.WorkstationLogDao;

public final class WorkstationHistoryViewModel_Factory implements Factory<WorkstationHistoryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WorkstationLogDao> workstationLogDaoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public WorkstationHistoryViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WorkstationLogDao> workstationLogDaoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.applicationProvider = applicationProvider;
    this.workstationLogDaoProvider = workstationLogDaoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public WorkstationHistoryViewModel get() {
    // The providers are called left to right, so a failure in an earlier provider stops the later
    // ones from being queried and the constructor from running.
    return newInstance(applicationProvider.get(), workstationLogDaoProvider.get(), savedStateHandleProvider.get());
  }

  public static WorkstationHistoryViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WorkstationLogDao> workstationLogDaoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WorkstationHistoryViewModel_Factory(applicationProvider, workstationLogDaoProvider, savedStateHandleProvider);
  }

  /**
   * This takes values that are already resolved and runs no null check on them or on the result.
   */
  public static WorkstationHistoryViewModel newInstance(Application application,
      WorkstationLogDao workstationLogDao, SavedStateHandle savedStateHandle) {
    return new WorkstationHistoryViewModel(application, workstationLogDao, savedStateHandle);
  }
}
