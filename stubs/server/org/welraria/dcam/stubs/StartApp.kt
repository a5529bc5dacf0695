// The start command (README "Start"): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// Starts both stand-in servers, routes the app's own client to the DCAM one, launches MainActivity under
// Robolectric and prints what the first screen shows. Its name is outside surefire's default includes,
// so a plain `mvn test` runs it only when asked.
package org.welraria.dcam.stubs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.welraria.dcam.MainActivity
import org.welraria.dcam.di.AppModule

@RunWith(AndroidJUnit4::class)
class StartApp {

    @Test
    fun start() {
        val service = DcamServiceStandIn("tablet-user", "secret", featureFlag = "true")
        val workstation = WorkstationStandIn("ws-1", "Lab workstation")
        service.start()
        workstation.start()
        workstation.pendingFile("scan.zip", "a scan from the workstation".toByteArray())
        System.setProperty(AppModule.ROUTE_PROPERTY, service.url)
        try {
            println("DCAM service stand-in: ${service.url} (account tablet-user / secret, CMS flag true)")
            println("Workstation stand-in: 127.0.0.1:5000 (dcamId ws-1, one pending file)")
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                // Start-up work runs in the background and posts its results to the main looper.
                repeat(100) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
                scenario.onActivity { activity ->
                    println("Title: ${(activity as AppCompatActivity).supportActionBar?.title}")
                    visibleTexts(activity.window.decorView).forEach { println("  $it") }
                }
            }
        } finally {
            System.clearProperty(AppModule.ROUTE_PROPERTY)
            workstation.shutdown()
            service.shutdown()
        }
    }

    /** The non-blank texts of every shown TextView under [view], in layout order. */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
