package org.welraria.dcam

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.welraria.dcam.data.model.WorkstationLog

/**
 * Start-up and a row's sync button move files between the workstation stand-in, the tablet and the
 * DCAM stand-in; every transfer end is tracked through MobileCore.
 */
@RunWith(AndroidJUnit4::class)
class SyncTest : AppTest() {

    @Test
    fun startUpExchangesFilesWithTheWorkstation() {
        service.featureFlag = "false"
        workstation.pendingFile("scan.zip", ByteArray(5000) { it.toByte() })
        val toWorkstation = waitingFile(DCAM_ID, fromDcam = false, "batch.zip", "for the workstation")
        seedWorkstation("127.0.0.1")
        launch()
        // Only the end of the download shows the check at full progress.
        waitUntil { rowProgress() == 100f && rowIcon().visibility == View.VISIBLE }

        assertEquals(listOf("batch.zip" to "for the workstation"), workstation.received.map { it.first to String(it.second) })
        assertFalse(toWorkstation.exists())
        val logs = logs(DCAM_ID)
        assertEquals(listOf(WorkstationLog.COMPLETE), logs.filter { !it.fromWorkstation }.map { it.status })
        val download = logs.single { it.fromWorkstation }
        assertEquals("scan.zip" to 5000, download.fileName to download.fileSize)
        assertArrayEquals(ByteArray(5000) { it.toByte() }, File(dir(DCAM_ID, true), "scan.zip").readBytes())
        assertEquals(app.getString(R.string.connected_ws), rowText(R.id.workstation_sync_status))
        assertEquals(R.drawable.ic_check, shadowOf(rowIcon().drawable).createdFromResId)
        assertTrue(tracked("upload complete", "toWorkstation", DCAM_ID))
        assertTrue(tracked("download complete", "fromWorkstation", DCAM_ID))
    }

    @Test
    fun signInThenSyncButtonExchangesFilesWithTheCms() {
        // The workstation is off the network (nothing listens on 127.0.0.2), so only the CMS side runs.
        seedWorkstation("127.0.0.2")
        waitingFile(DCAM_ID, fromDcam = true, "scan.zip", "from the workstation")
        service.putCmsFile(DCAM_ID, "order.zip", "from the CMS".toByteArray())
        launchAndSignIn()

        clickSync()
        val cms = app.getString(R.string.connected_fs)
        waitUntil { rowText(R.id.workstation_sync_status) == cms && rowProgress() == 100f }

        assertEquals("from the workstation", service.uploadedFile(DCAM_ID, "scan.zip")?.let { String(it) })
        assertEquals(listOf(DCAM_ID to "scan.zip"), service.completedUploads.map { it.workstationId to it.filename })
        assertArrayEquals("from the CMS".toByteArray(), File(dir(DCAM_ID, false), "order.zip").readBytes())
        val download = logs(DCAM_ID).single { !it.fromWorkstation }
        assertEquals(listOf("order.zip", 12, WorkstationLog.PENDING), listOf(download.fileName, download.fileSize, download.status))
        assertEquals(listOf(DCAM_ID), service.completedDownloads.map { it.workstationId })
        assertTrue(tracked("upload complete", "toServer", DCAM_ID))
        assertTrue(tracked("download complete", "fromServer", DCAM_ID))

        // With nothing waiting in fromDcam, the next sync leaves the fromDcam entries as they were.
        val uploads = logs(DCAM_ID).filter { it.fromWorkstation }
        service.putCmsFile(DCAM_ID, "order-2.zip", "next".toByteArray())
        clickSync()
        waitUntil { service.completedDownloads.size == 2 && rowText(R.id.workstation_sync_status) == cms && rowProgress() == 100f }
        assertEquals(uploads, logs(DCAM_ID).filter { it.fromWorkstation })
    }

    @Test
    fun oneSyncCarriesTheWorkstationFileOnToTheCms() {
        workstation.pendingFile("scan.zip", "from the workstation".toByteArray())
        workstation.downloadDelayMillis = 1000
        seedWorkstation("127.0.0.1")
        launchAndSignIn()
        // The row's sync ends the workstation's slow download before its CMS upload looks for a file.
        clickSync()
        waitUntil { service.completedUploads.isNotEmpty() }
        assertEquals("from the workstation", service.uploadedFile(DCAM_ID, "scan.zip")?.let { String(it) })
    }

    @Test
    fun downloadsCutOffMidwayAreNeitherKeptNorReportedComplete() {
        val order = ByteArray(5000) { it.toByte() }
        workstation.pendingFile("scan.zip", ByteArray(5000))
        workstation.dropDownloads = true
        service.putCmsFile(DCAM_ID, "order.zip", order)
        service.dropDownloads = true
        seedWorkstation("127.0.0.1")
        launchAndSignIn()
        clickSync()
        val cms = app.getString(R.string.connected_fs)
        waitUntil { rowText(R.id.workstation_sync_status) == cms && rowProgress() == 100f && rowIcon().isShown }

        assertTrue(tracked("download failed", "fromWorkstation", DCAM_ID))
        assertTrue(tracked("download failed", "fromServer", DCAM_ID))
        assertEquals(R.drawable.ic_error, shadowOf(rowIcon().drawable).createdFromResId)
        assertEquals(listOf<String>(), dir(DCAM_ID, true).list()!!.toList() + dir(DCAM_ID, false).list()!!)
        assertTrue(service.completedUploads.isEmpty() && service.completedDownloads.isEmpty())

        // The CMS still offers its file, and the next sync gets it whole.
        service.dropDownloads = false
        clickSync()
        waitUntil { service.completedDownloads.isNotEmpty() }
        assertArrayEquals(order, File(dir(DCAM_ID, false), "order.zip").readBytes())
    }

    @Test
    fun failedSyncShowsTheErrorOrAsksForSignIn() {
        service.featureFlag = "false"
        // The workstation answers its info but fails the transfers.
        workstation.failWith = 500
        waitingFile(DCAM_ID, fromDcam = false, "batch.zip", "for the workstation")
        seedWorkstation("127.0.0.1")
        launch()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && tracked("upload failed", "toWorkstation", DCAM_ID) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("500"))
        waitUntil { rowProgress() == 100f && rowIcon().visibility == View.VISIBLE }
        assertEquals(R.drawable.ic_error, shadowOf(rowIcon().drawable).createdFromResId)
        assertEquals(WorkstationLog.ERROR, logs(DCAM_ID).single().status)
        dialog.dismiss()

        // A workstation that doesn't answer is shown not connected on the row's sync, and nothing is sent.
        workstation.shutdown()
        clickSync()
        waitUntil { rowText(R.id.workstation_sync_status) == app.getString(R.string.not_connected) }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(workstation.received.isEmpty())

        // With the CMS on and no session, the sync asks the user to sign in.
        service.featureFlag = "true"
        clickSync()
        waitUntil { destination == R.id.loginFragment }
    }

    /** Launches the app; the CMS is on and there is no session, so start-up asks for sign-in. */
    private fun launchAndSignIn() {
        launch()
        waitUntil { destination == R.id.loginFragment }
        (view(R.id.username) as EditText).setText(USERNAME)
        (view(R.id.password) as EditText).setText(PASSWORD)
        click(R.id.login)
        waitUntil { destination == R.id.workstationFragment }
    }

    /** A file waiting to be sent, with the pending log entry the app looks it up by. */
    private fun waitingFile(id: String, fromDcam: Boolean, name: String, content: String): File {
        val file = File(dir(id, fromDcam).apply { mkdirs() }, name).apply { writeText(content) }
        runBlocking {
            database.workstationLogDao().save(WorkstationLog(id, 1L, fromDcam, name, content.length, WorkstationLog.PENDING))
        }
        return file
    }

    private fun dir(id: String, fromDcam: Boolean) =
        File(app.getExternalFilesDir(null), "$id/" + if (fromDcam) "fromDcam" else "fromCms")

    private fun logs(id: String) = runBlocking { database.workstationLogDao().getWorkstationLogs(id).first() }

    private fun clickSync() {
        row().findViewById<View>(R.id.workstation_sync).performClick()
        idle()
    }

    /** MobileCore logs "trackAction: <event> <context data>"; the data is a map, in no fixed order. */
    private fun tracked(event: String, direction: String, id: String) =
        ShadowLog.getLogsForTag("MobileCore").any {
            it.msg.startsWith("trackAction: $event {") && "direction=$direction" in it.msg && "work_station=$id" in it.msg
        }
}
