package org.welraria.dcam

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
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
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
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

    companion object {
        const val USERNAME = "tablet-user"
        const val PASSWORD = "secret"
        const val DCAM_ID = "ws-1"
    }
}
