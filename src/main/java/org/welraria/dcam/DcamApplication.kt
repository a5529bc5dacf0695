/*
 * Builds the app's shared objects once at start-up and uses them to make every view model the app
 * asks for, through one factory. onCreate opens the Room database and takes both DAOs from it. It
 * builds one OkHttpClient with the logging interceptor, puts Retrofit on that client and pairs it
 * with the preferences DataStore in a LoginRepository. The factory closes over these locals, so
 * each view model it makes shares the same database, client, store and repository.
 * viewModelFactory is a lateinit set at the end of onCreate, so MainActivity and BaseFragment must
 * not read it earlier.
 */
package org.welraria.dcam

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.pandulapeter.beagle.Beagle
import dagger.hilt.android.HiltAndroidApp
import org.welraria.dcam.data.LoginRepository
import org.welraria.dcam.di.AppModule
import org.welraria.dcam.di.AppModule_ProvideLogDaoFactory
import org.welraria.dcam.di.AppModule_ProvideOkHttpClientFactory
import org.welraria.dcam.di.AppModule_ProvideWorkstationDaoFactory
import org.welraria.dcam.di.AppModule_ProvidesDatabaseFactory
import org.welraria.dcam.di.AppModule_ProvidesIoDispatcherFactory
import org.welraria.dcam.ui.login.LoginViewModel_Factory
import org.welraria.dcam.ui.login.LoginViewModel_HiltModules
import org.welraria.dcam.ui.workstation.WorkstationHistoryViewModel_Factory
import org.welraria.dcam.ui.workstation.WorkstationHistoryViewModel_HiltModules_KeyModule_ProvideFactory
import org.welraria.dcam.ui.workstation.WorkstationViewModel_Factory
import org.welraria.dcam.ui.workstation.WorkstationViewModel_HiltModules_KeyModule_ProvideFactory
import org.welraria.dcam.ui.workstation.qrcode.CameraXViewModel_Factory
import org.welraria.dcam.ui.workstation.qrcode.CameraXViewModel_HiltModules_KeyModule_ProvideFactory

/**
 * Holds the app-wide singletons, made once through the checked-in factories, in place of the
 * component Hilt would generate.
 */
@HiltAndroidApp
class DcamApplication : Application() {

    /**
     * The default factory of MainActivity and BaseFragment, so activityViewModels() and
     * hiltViewModel() get the app's view models, keyed by their class names.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        Beagle.initialize(this)

        // Both DAOs come from this one database object, so the workstation and history screens
        // read and write the same store.
        val database = AppModule_ProvidesDatabaseFactory.providesDatabase(this)
        val workstationDao = AppModule_ProvideWorkstationDaoFactory.provideWorkstationDao(database)
        val logDao = AppModule_ProvideLogDaoFactory.provideLogDao(database)
        val okHttpClient = AppModule_ProvideOkHttpClientFactory.provideOkHttpClient(
            this, AppModule.provideHttpLoggingInterceptor()
        )
        val retrofit = AppModule.provideRetrofit(okHttpClient)
        val dataStore = AppModule.provideDataStore(this)
        // One repository object serves every LoginViewModel the factory makes, while
        // WorkstationViewModel gets the DataStore and Retrofit themselves.
        val repository = LoginRepository(dataStore, retrofit)
        val ioDispatcher = AppModule_ProvidesIoDispatcherFactory.providesIoDispatcher()

        viewModelFactory = object : ViewModelProvider.Factory {
            // Compares modelClass.name with the key each provide() call returns, so a class not
            // listed falls to else and throws. cast then fails with ClassCastException if a key
            // ever leads to another class's instance.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                modelClass.cast(
                    when (modelClass.name) {
                        LoginViewModel_HiltModules.KeyModule.provide() ->
                            LoginViewModel_Factory.newInstance(retrofit, repository)
                        WorkstationViewModel_HiltModules_KeyModule_ProvideFactory.provide() ->
                            WorkstationViewModel_Factory.newInstance(
                                this@DcamApplication, workstationDao, logDao, dataStore, retrofit, ioDispatcher
                            )
                        // createSavedStateHandle reads the owner's saved-state registry from
                        // extras. So this model must come from a fragment or activity provider, as
                        // BaseFragment gives, and not from a bare ViewModelStore.
                        WorkstationHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide() ->
                            WorkstationHistoryViewModel_Factory.newInstance(
                                this@DcamApplication, logDao, extras.createSavedStateHandle()
                            )
                        // Needs only the Application, which it uses for its CameraX lookup.
                        CameraXViewModel_HiltModules_KeyModule_ProvideFactory.provide() ->
                            CameraXViewModel_Factory.newInstance(this@DcamApplication)
                        else -> throw IllegalArgumentException("Unknown view model $modelClass")
                    }
                )!!
        }
    }
}
