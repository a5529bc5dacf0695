/*
 * Checks the About dialog and the debug menu, both opened from the options menu of the activity
 * AppTest launches, under Robolectric.
 */
package org.welraria.dcam

import android.app.Dialog
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class AboutTest : AppTest() {

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text

    /**
     * single() fails unless the text carries exactly one URLSpan, so each link line must hold one
     * link.
     */
    private fun linkOf(text: CharSequence) = (text as Spanned).getSpans(0, text.length, URLSpan::class.java).single().url

    @Test
    fun aboutShowsTheEnvironmentAndLeadsToTheAcknowledgements() {
        launch()
        // clickMenuItem passes the item to the activity's options handling, and idle lets the
        // navigation and dialog show.
        shadowOf(activity).clickMenuItem(R.id.about_menu)
        idle()
        assertEquals(R.id.aboutDialog, destination)
        val dialog = ShadowDialog.getLatestDialog()
        // Expects the version name 1.0 formatted into the version string.
        assertEquals(activity.getString(R.string.version, "1.0"), dialog.text(R.id.version_text).toString())
        // Only checks that these lines are non-blank, since their content comes from the device
        // the test runs on.
        for (id in listOf(R.id.os_version_text, R.id.device_text, R.id.display_text, R.id.network_text, R.id.disk_text)) {
            assertTrue(dialog.text(id).isNotBlank())
        }
        assertEquals(activity.getString(R.string.rights_link_url), linkOf(dialog.text(R.id.rights_link_text)))
        assertEquals(activity.getString(R.string.privacy_link_url), linkOf(dialog.text(R.id.privacy_link_text)))
        assertEquals(activity.getString(R.string.church_link_url), linkOf(dialog.text(R.id.about_church_text)))

        // After this click the acknowledgements fragment is the destination, and its views are
        // found in the activity.
        dialog.findViewById<TextView>(R.id.about_third_party_ack).performClick()
        idle()
        assertEquals(R.id.thirdPartyAcknowledgementsFragment, destination)
        assertEquals(activity.getString(R.string.retrofit_url), linkOf((view(R.id.retrofit_text) as TextView).text))
        assertEquals(activity.getString(R.string.groupie_url), linkOf((view(R.id.groupie_text) as TextView).text))
    }

    @Test
    fun developerMenuOpensTheDebugMenu() {
        launch()
        shadowOf(activity).clickMenuItem(R.id.dev_menu)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The title is read from the AppCompat alert layout's title view.
        assertEquals("Debug menu", dialog.text(androidx.appcompat.R.id.alertTitle).toString())
    }
}
