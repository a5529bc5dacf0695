package org.welraria.dcam

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.welraria.dcam.data.model.ConnectedState
import org.welraria.dcam.data.model.TransferStatus
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.di.AppModule
import org.welraria.dcam.stubs.DcamServiceStandIn
import org.welraria.dcam.stubs.WorkstationStandIn

/**
 * Starts both stand-in servers, routes the app's client to the DCAM one and launches the app.
 */
abstract class AppTest {
    val service = DcamServiceStandIn(USERNAME, PASSWORD)
    val workstation = WorkstationStandIn(DCAM_ID, "Lab workstation")
    val app: DcamApplication get() = ApplicationProvider.getApplicationContext()
    lateinit var activity: FragmentActivity

    /** A second handle on the app's database file, for seeding and reading it. */
    val database by lazy { AppModule.providesDatabase(app) }

    @Before
    fun startStandIns() {
        service.start()
        workstation.start()
        System.setProperty(AppModule.ROUTE_PROPERTY, service.url)
    }

    @After
    fun stopStandIns() {
        System.clearProperty(AppModule.ROUTE_PROPERTY)
        workstation.shutdown()
        service.shutdown()
        database.close()
    }

    /** Saves workstation [DCAM_ID] at [ip] before launch, so the start-up sync finds it. */
    fun seedWorkstation(ip: String) = runBlocking {
        database.workstationDao().save(
            WorkStation(DCAM_ID, "Lab", ip, ConnectedState.NOT_CONNECTED, 0f, TransferStatus.NONE, null)
        )
    }

    fun launch() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds; background work posts its results there. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) {
                "condition not met in time, on ${destination?.let { app.resources.getResourceEntryName(it) }}"
            }
            idle()
            Thread.sleep(10)
        }
    }

    fun view(id: Int): View = activity.findViewById(id)

    fun text(id: Int): String = (view(id) as TextView).text.toString()

    fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    val destination: Int? get() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** The first row as bound now; while a change animates, the old view is still a child. */
    fun row(): View {
        val list = { activity.findViewById<RecyclerView>(R.id.workstation_list) }
        waitUntil { list()?.findViewHolderForAdapterPosition(0) != null }
        return list().findViewHolderForAdapterPosition(0)!!.itemView
    }

    fun rowText(id: Int) = row().findViewById<TextView>(id).text.toString()

    fun rowProgress() = row().findViewById<CircularProgressBar>(R.id.progress_circle).progress

    fun rowIcon(): ImageView = row().findViewById(R.id.file_transfer_image)

    companion object {
        const val USERNAME = "tablet-user"
        const val PASSWORD = "secret"
        const val DCAM_ID = "ws-1"
    }
}
