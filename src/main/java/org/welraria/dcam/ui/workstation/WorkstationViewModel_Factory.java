/*
 * Creates WorkstationViewModel instances from six inputs: an Application, a WorkstationDao, a
 * WorkstationLogDao, a Preferences DataStore, a Retrofit and a CoroutineDispatcher. Each input has
 * its own provider field. The get method queries all six on every call and passes them to
 * newInstance, which calls the constructor with the arguments in the same order. Nothing is
 * cached, so every call to get yields a new view model.
 */
package org.welraria.dcam.ui.workstation;

import android.app.Application;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import org.welraria.dcam.data.WorkstationDao;
import org.welraria.dcam.data.WorkstationLogDao;

import retrofit2.Retrofit;

public final class WorkstationViewModel_Factory implements Factory<WorkstationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WorkstationDao> workstationDaoProvider;

  private final Provider<WorkstationLogDao> workstationLogDaoProvider;

  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WorkstationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WorkstationDao> workstationDaoProvider,
      Provider<WorkstationLogDao> workstationLogDaoProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Retrofit> retrofitProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.workstationDaoProvider = workstationDaoProvider;
    this.workstationLogDaoProvider = workstationLogDaoProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.retrofitProvider = retrofitProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public WorkstationViewModel get() {
    // The providers are called left to right, so both DAOs are requested before the DataStore, the
    // Retrofit and the dispatcher. A provider that throws stops construction before the
    // constructor runs.
    return newInstance(applicationProvider.get(), workstationDaoProvider.get(), workstationLogDaoProvider.get(), dataStoreProvider.get(), retrofitProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * This only stores the six providers and calls none of them until get, so creating the factory
   * starts no work of its own.
   */
  public static WorkstationViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WorkstationDao> workstationDaoProvider,
      Provider<WorkstationLogDao> workstationLogDaoProvider,
      Provider<DataStore<Preferences>> dataStoreProvider, Provider<Retrofit> retrofitProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WorkstationViewModel_Factory(applicationProvider, workstationDaoProvider, workstationLogDaoProvider, dataStoreProvider, retrofitProvider, ioDispatcherProvider);
  }

  /**
   * This takes values that are already resolved and runs no null check on them or on the result.
   */
  public static WorkstationViewModel newInstance(Application application,
      WorkstationDao workstationDao, WorkstationLogDao workstationLogDao,
      DataStore<Preferences> dataStore, Retrofit retrofit, CoroutineDispatcher ioDispatcher) {
    return new WorkstationViewModel(application, workstationDao, workstationLogDao, dataStore, retrofit, ioDispatcher);
  }
}
