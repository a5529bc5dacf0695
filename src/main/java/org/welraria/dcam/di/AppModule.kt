/*
 * Supplies the app-wide objects: the Room database with its two DAOs, the IO dispatcher, an
 * OkHttpClient, a Retrofit on that client and the preferences DataStore. Every request passes the
 * route interceptor first and the logging interceptor second, so the log shows the URL after any
 * rewrite. The @Singleton marks hold only inside a Dagger component. Called directly, as
 * DcamApplication and the tests do, each call builds a new object on the same file name.
 */
package org.welraria.dcam.di

import android.content.Context
import android.util.Patterns
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.welraria.dcam.data.DcamClient
import org.welraria.dcam.data.MIGRATION_1_2
import org.welraria.dcam.data.WorkstationDao
import org.welraria.dcam.data.WorkstationDatabase
import org.welraria.dcam.data.WorkstationLogDao
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * App-wide bindings. DcamApplication creates them once through the AppModule_*Factory classes.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * System property naming a route, e.g. "http://127.0.0.1:8080". While it is set, every request
     * for a named host goes there instead, keeping its Host header; requests to an IP address
     * (the workstations) are left alone.
     */
    const val ROUTE_PROPERTY = "dcam.route"

    /**
     * The file name is fixed, so every instance opens the same database. MIGRATION_1_2 lets a
     * version-1 file open with its rows kept, as DataTest checks.
     */
    @Singleton
    @Provides
    fun providesDatabase(@ApplicationContext appContext: Context): WorkstationDatabase =
        Room.databaseBuilder(appContext, WorkstationDatabase::class.java, "workstation_database")
            .addMigrations(MIGRATION_1_2)
            .build()

    @Provides
    fun provideWorkstationDao(database: WorkstationDatabase): WorkstationDao = database.workstationDao()

    @Provides
    fun provideLogDao(database: WorkstationDatabase): WorkstationLogDao = database.workstationLogDao()

    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * BASIC logs the request and response lines with sizes, but no headers or bodies.
     */
    @Singleton
    @Provides
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    @Singleton
    @Provides
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // Taken before any rewrite, so it can be put back as the Host header below.
                val host = request.url.host
                // Read on every request, so setting or clearing the property takes effect on the
                // next call without rebuilding the client. toHttpUrl throws
                // IllegalArgumentException on a value that is not an http or https URL, which
                // fails the call.
                val route = System.getProperty(ROUTE_PROPERTY)?.toHttpUrl()
                if (route == null || Patterns.IP_ADDRESS.matcher(host).matches()) {
                    chain.proceed(request)
                } else {
                    // Only scheme, host and port change, so path, query and method stay. Example:
                    // with a route on port 8080, a request for /a?b=1 on a named host goes to the
                    // route's host at port 8080, still as /a?b=1.
                    val url = request.url.newBuilder()
                        .scheme(route.scheme).host(route.host).port(route.port).build()
                    // The Host header keeps the named host, so the server behind the route still
                    // sees which host was asked for.
                    chain.proceed(request.newBuilder().url(url).header("Host", host).build())
                }
            })
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Built on the client above, so Retrofit calls pass through both interceptors, and Gson
     * converts the bodies.
     */
    @Singleton
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(DcamClient.PROD_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Backed by the preferences file named settings, the same name on every call.
     */
    @Singleton
    @Provides
    fun provideDataStore(@ApplicationContext appContext: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { appContext.preferencesDataStoreFile("settings") }
}
