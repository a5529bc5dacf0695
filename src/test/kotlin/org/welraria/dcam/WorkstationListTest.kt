package org.welraria.dcam

import android.app.AlertDialog
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.welraria.dcam.data.model.WorkstationLog

@RunWith(AndroidJUnit4::class)
class WorkstationListTest : AppTest() {

    /**
     * The get: target puts the rule annotation on the property's getter, which is where JUnit
     * looks for a Kotlin property's rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun type(id: Int, text: String) {
        (view(id) as EditText).setText(text)
        // idle() runs the work queued by the text change, so the next read of the field or button
        // sees its effect.
        idle()
    }

    /**
     * Launches with the workstation saved where nothing answers, and waits for the start-up check
     * to mark it not connected.
     */
    private fun launchWithUnreachableWorkstation() {
        // With the CMS off, start-up never sends the user to sign-in, so the list stays on screen.
        service.featureFlag = "false"
        seedWorkstation("127.0.0.2")
        launch()
        // Full progress marks the end of the start-up check, so the tests that follow never race
        // with it.
        waitUntil { rowProgress() == 100f }
    }

    /**
     * A getter rather than a stored value, so each use fetches the DAO from the current database.
     */
    private val logDao get() = database.workstationLogDao()

    @Test
    fun emptyListOffersToAddAWorkstation() {
        // No workstation is seeded, so the list starts empty.
        launch()
        assertEquals(R.id.workstationFragment, destination)
        assertEquals(View.VISIBLE, view(R.id.add_workstation_btn).visibility)
        assertEquals(View.VISIBLE, view(R.id.add_workstation_txt).visibility)
        assertEquals(View.GONE, view(R.id.workstation_list).visibility)
    }

    @Test
    fun manualEntryValidatesAndSavesAWorkstation() {
        // The start-up check may end after the save and sync the new row; with the CMS off that
        // doesn't leave the list.
        service.featureFlag = "false"
        launch()
        click(R.id.add_workstation_btn)
        assertEquals(R.id.scanQRCodeFragment, destination)
        click(R.id.manual_entry_button)
        assertEquals(R.id.addEditWorkstationFragment, destination)

        type(R.id.workstation_ip, "127.0.0.1")
        type(R.id.workstation_ip, "127.0.0.1x")
        assertEquals("127.0.0.1", text(R.id.workstation_ip))
        // Until an address is validated, the button validates instead of saving.
        assertEquals(activity.getString(R.string.action_validate), text(R.id.save_validate))

        click(R.id.save_validate)
        waitUntil { view(R.id.workstation_id).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.workstation_id, DCAM_ID), text(R.id.workstation_id))
        assertEquals(activity.getString(R.string.action_save), text(R.id.save_validate))
        // Save stays disabled while the name is empty.
        assertFalse(view(R.id.save_validate).isEnabled)

        type(R.id.workstation_name, "Lab")
        assertTrue(view(R.id.save_validate).isEnabled)
        click(R.id.save_validate)
        waitUntil { destination == R.id.workstationFragment }
        assertEquals("Lab", rowText(R.id.workstation_name))
        // A new row has no transfers yet, so its date reads as never synced.
        assertEquals(
            activity.getString(R.string.last_sync_time, activity.getString(R.string.never_synced)),
            rowText(R.id.workstation_sync_date)
        )
    }

    @Test
    fun unreachableAddressShowsTheHelpTexts() {
        launch()
        click(R.id.add_workstation_btn)
        click(R.id.manual_entry_button)
        type(R.id.workstation_ip, "127.0.0.2")
        click(R.id.save_validate)
        waitUntil { view(R.id.error_title).visibility == View.VISIBLE }
        // The title names the address that failed.
        assertEquals(activity.getString(R.string.connection_error_dialog, "127.0.0.2"), text(R.id.error_title))
        assertEquals(View.VISIBLE, view(R.id.error_ip).visibility)
        // A failed validation leaves the button on Validate.
        assertEquals(activity.getString(R.string.action_validate), text(R.id.save_validate))
    }

    @Test
    fun editRenamesTheWorkstation() {
        launchWithUnreachableWorkstation()
        row().findViewById<View>(R.id.context_menu).performClick()
        // Item 0 of the row's context menu is edit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals(R.id.addEditWorkstationFragment, destination)
        assertEquals(activity.getString(R.string.edit_workstation), (activity as AppCompatActivity).supportActionBar!!.title)
        assertEquals("Lab", text(R.id.workstation_name))
        assertEquals(activity.getString(R.string.workstation_id, DCAM_ID), text(R.id.workstation_id))

        // The saved address is checked on start; the workstation has moved.
        waitUntil { view(R.id.error_title).visibility == View.VISIBLE }
        type(R.id.workstation_ip, "127.0.0.1")
        click(R.id.save_validate)
        waitUntil { text(R.id.save_validate) == activity.getString(R.string.action_save) }
        type(R.id.workstation_name, "Imaging room")
        click(R.id.save_validate)
        waitUntil { destination == R.id.workstationFragment }
        waitUntil { rowText(R.id.workstation_name) == "Imaging room" }
        // single() shows that the edit changed the stored workstation in place and kept its ID,
        // rather than adding a second one.
        val saved = runBlocking { database.workstationDao().getAllWorkstations() }.single()
        assertEquals(listOf(DCAM_ID, "Imaging room", "127.0.0.1"), listOf(saved.id, saved.name, saved.ip))
    }

    @Test
    fun deleteRemovesTheRowItsLogsAndItsFiles() {
        launchWithUnreachableWorkstation()
        // The files mirror the app's per-workstation layout under its external files directory.
        val dir = File(app.getExternalFilesDir(null), DCAM_ID)
        File(dir, "fromDcam").mkdirs()
        File(dir, "fromDcam/a.zip").writeText("zip")
        runBlocking { logDao.save(WorkstationLog(DCAM_ID, 1L, true, "a.zip", 3, WorkstationLog.PENDING)) }

        row().findViewById<View>(R.id.context_menu).performClick()
        // Item 2 of the context menu is delete. It opens a confirmation whose positive button does
        // the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The add button shows again once the list is empty.
        waitUntil { view(R.id.add_workstation_btn).visibility == View.VISIBLE }

        assertFalse(dir.exists())
        assertTrue(runBlocking { logDao.getWorkstationLogs(DCAM_ID).first() }.isEmpty())
    }

    @Test
    fun rowClickShowsTheTransferHistory() {
        launchWithUnreachableWorkstation()
        runBlocking {
            // One entry each way for DCAM_ID, plus an ERROR entry for another workstation that
            // must not be listed.
            logDao.save(WorkstationLog(DCAM_ID, 1L, true, "a.zip", 2112, WorkstationLog.COMPLETE))
            logDao.save(WorkstationLog(DCAM_ID, 2L, false, "b.zip", null, WorkstationLog.PENDING))
            logDao.save(WorkstationLog("other", 3L, false, "c.zip", null, WorkstationLog.ERROR))
        }
        row().performClick()
        idle()
        assertEquals(R.id.workstationHistoryFragment, destination)

        // Waits for the pending entry to appear, so the checks below run against the loaded
        // history.
        waitUntil { compose.onAllNodesWithText(activity.getString(R.string.pending)).fetchSemanticsNodes().isNotEmpty() }
        // The entry with true in its third argument is listed as going to the CMS, and the one
        // with false as going to the workstation.
        compose.onNodeWithText(activity.getString(R.string.to_fs)).assertExists()
        compose.onNodeWithText(activity.getString(R.string.to_ws)).assertExists()
        // The size is formatted as the platform Formatter would format it. b.zip has no size to
        // show.
        compose.onNodeWithText(Formatter.formatFileSize(activity, 2112)).assertExists()
        // "failed" would come only from the other workstation's entry, so its absence shows that
        // the history is filtered by workstation.
        compose.onNodeWithText(activity.getString(R.string.failed)).assertDoesNotExist()
    }
}
