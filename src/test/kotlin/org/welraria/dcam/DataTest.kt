/*
 * Tests the data layer without screens: the reference switch of service hosts, the upgrade of a
 * version-1 database, the latest-log query, and how the login repository stores credentials and
 * the session. View models come from fresh ViewModelStores through the app's factory. They
 * therefore share the app's repository and database, but not any screen's instances. Each test
 * runs against the servers AppTest starts and routes to.
 */
package org.welraria.dcam

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.welraria.dcam.data.LoginRepository
import org.welraria.dcam.data.model.WorkstationLog
import org.welraria.dcam.di.AppModule
import org.welraria.dcam.ui.login.LoginViewModel
import org.welraria.dcam.ui.workstation.WorkstationViewModel

@RunWith(AndroidJUnit4::class)
class DataTest : AppTest() {

    @Test
    fun referenceChoosesTheServiceHost() = runBlocking<Unit> {
        // A bare ViewModelStore with the app's factory works here because the LoginViewModel
        // branch never reads the extras.
        val viewModel = ViewModelProvider(ViewModelStore(), app.viewModelFactory)[LoginViewModel::class.java]
        // Logs in and then out, so each round starts signed out. The set drops duplicates, since
        // several requests can go to one host.
        suspend fun hostsOfLogin(): Set<String> {
            service.requestHosts.clear()
            viewModel.login(USERNAME, PASSWORD).join()
            viewModel.logout().join()
            return service.requestHosts.toSet()
        }

        val workstations = ViewModelProvider(ViewModelStore(), app.viewModelFactory)[WorkstationViewModel::class.java]
        suspend fun hostOfCmsCall(): List<String> {
            service.requestHosts.clear()
            workstations.canSyncWithCms()
            return service.requestHosts.toList()
        }

        assertEquals(setOf("www.service.example"), hostsOfLogin())
        assertEquals(listOf("www.records.example"), hostOfCmsCall())
        // Switches to beta and back, checking that the login and records hosts both follow each
        // change and that production is restored.
        viewModel.setReference(LoginRepository.BETA_REFERENCE).join()
        assertEquals(setOf("beta.service.example"), hostsOfLogin())
        assertEquals(listOf("beta.records.example"), hostOfCmsCall())
        viewModel.setReference(LoginRepository.PRODUCTION_REFERENCE).join()
        assertEquals(setOf("www.service.example"), hostsOfLogin())
    }

    @Test
    fun versionOneDatabaseIsUpgraded() = runBlocking<Unit> {
        // The same name providesDatabase uses, so Room opens this very file.
        val file = app.getDatabasePath("workstation_database")
        file.parentFile!!.mkdirs()
        // Writes the version-1 schema by hand, which has no fileSize column in workstation_log.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE IF NOT EXISTS `workstations` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `ip` TEXT NOT NULL, `connectionState` INTEGER NOT NULL, `transferPercent` REAL NOT NULL, `transferStatus` INTEGER NOT NULL, `lastSyncTime` INTEGER, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE IF NOT EXISTS `workstation_log` (`workstation_id` TEXT NOT NULL, `date_received` INTEGER NOT NULL, `from_dcam` INTEGER NOT NULL, `fileName` TEXT, `status` INTEGER NOT NULL, `logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            execSQL("INSERT INTO workstations VALUES ('$DCAM_ID', 'Lab', '10.0.0.5', 3, 0, 0, NULL)")
            execSQL("INSERT INTO workstation_log (workstation_id, date_received, from_dcam, fileName, status) VALUES ('$DCAM_ID', 1000, 1, 'a.zip', 2)")
            // Setting the file's user version to 1 is what makes Room choose MIGRATION_1_2 when it
            // opens the file.
            version = 1
            close()
        }

        // Room opens the file on first access, so the migration runs at the first query below.
        val database = AppModule.providesDatabase(app)
        assertEquals(listOf(DCAM_ID), database.workstationDao().getAllWorkstations().map { it.id })
        val log = database.workstationLogDao().getWorkstationLogs(DCAM_ID).first().single()
        assertEquals("a.zip", log.fileName)
        // The column the migration adds comes back null for rows that were there before.
        assertNull(log.fileSize)
        database.close()
    }

    @Test
    fun mostRecentLogIsTheNewestOfItsDirection() = runBlocking<Unit> {
        val database = AppModule.providesDatabase(app)
        val logs = AppModule.provideLogDao(database)
        fun log(id: String, time: Long, fromDcam: Boolean) =
            WorkstationLog(id, time, fromDcam, "$time.zip", null, WorkstationLog.COMPLETE)
        // Workstation a has logs at times 1 and 3 from the DCAM and one at time 2 the other way,
        // while b has a single log from the DCAM.
        listOf(log("a", 1, true), log("a", 3, true), log("a", 2, false), log("b", 9, true)).forEach { logs.save(it) }

        // For a from the DCAM, 3 beats 1, and a's only log the other way gives 2. b has none the
        // other way, so the query gives null.
        assertEquals(3L, logs.getMostRecent("a", true)?.timestamp)
        assertEquals(2L, logs.getMostRecent("a", false)?.timestamp)
        assertNull(logs.getMostRecent("b", false))
        database.close()
    }

    @Test
    fun loginKeepsTheSessionAndDropsRejectedCredentials() = runBlocking<Unit> {
        val dataStore = AppModule.provideDataStore(app)
        // Built outside the app's factory, but the route property still applies because the
        // interceptor reads it on each request.
        val client = AppModule.provideOkHttpClient(app, AppModule.provideHttpLoggingInterceptor())
        val repository = LoginRepository(dataStore, AppModule.provideRetrofit(client))

        val session = repository.login(USERNAME, PASSWORD)
        assertNotNull(session)
        // getValidSession returns the same session while the service still accepts it. After
        // expireSessions it gives null.
        assertEquals(session, repository.getSession())
        assertEquals(session, repository.getValidSession())

        service.expireSessions()
        assertNull(repository.getValidSession())

        // A rejected login clears the stored username, password and session, as the DataStore
        // reads below confirm.
        assertNull(repository.login(USERNAME, "wrong"))
        val stored = dataStore.data.first()
        assertNull(stored[LoginRepository.USERNAME_KEY])
        assertNull(stored[LoginRepository.PASSWORD_KEY])
        assertNull(stored[LoginRepository.SESSION_KEY])
    }
}
