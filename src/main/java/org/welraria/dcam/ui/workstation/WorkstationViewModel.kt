/*
 * Keeps workstation records and passes zip files between each workstation and the records server,
 * using two DAOs for rows and log entries, a folder per workstation for files, and LiveData and
 * LiveEvent fields for the UI. A sync first probes the workstation. syncWithWorkstation then
 * uploads the file waiting in fromCms and downloads a new one into fromDcam, after which
 * syncWithCms uploads the fromDcam file to the server and downloads a new one into fromCms. Each
 * direction keeps one open log entry naming the file waiting to be sent, and it stays PENDING or
 * ERROR until an upload succeeds and marks it COMPLETE. The workstation row is saved at each step
 * with its connection state, transfer status and a transferPercent of 0, 50 or 100, so observers
 * of allWorkstations can follow progress.
 */
package org.welraria.dcam.ui.workstation

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.welraria.dcam.data.DcamClient
import org.welraria.dcam.data.LoginRepository
import org.welraria.dcam.data.ResponseHolder
import org.welraria.dcam.data.WorkstationDao
import org.welraria.dcam.data.WorkstationLogDao
import org.welraria.dcam.data.model.ConnectedState
import org.welraria.dcam.data.model.TransferStatus
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.data.model.WorkstationData
import org.welraria.dcam.data.model.WorkstationLog
import org.welraria.dcam.utility.Analytics
import retrofit2.Retrofit

/**
 * Every DAO and network call runs in coroutines on ioDispatcher. The injected Retrofit is only a
 * template: each request copies it with a base URL read from preferences at that moment, so a
 * changed environment setting applies to the next call.
 */
class WorkstationViewModel @Inject constructor(
    application: Application,
    private val workstationDao: WorkstationDao,
    private val workstationLogDao: WorkstationLogDao,
    private val dataStore: DataStore<Preferences>,
    private val retrofit: Retrofit,
    private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    companion object {
        private const val LOG_TAG = "WorkstationViewModel"
        /**
         * The upload and download calls to a workstation always use this port, whatever port was
         * passed to the probes.
         */
        private const val DEFAULT_WS_PORT = "5000"
    }

    /**
     * Root of the per-workstation folders, ending in a separator so baseDir can append an id
     * directly. For id ws1 a file lands in <root>ws1/fromDcam/<name> or <root>ws1/fromCms/<name>.
     */
    private val applicationFileDir =
        application.getExternalFilesDir(null)?.absolutePath + File.separator

    /**
     * Re-emits the DAO's LiveData, so each workstationDao.save made during a sync reaches
     * observers without any extra posting.
     */
    val allWorkstations = liveData { emitSource(workstationDao.getAllWorkstationsLiveData()) }
    val workstationInfo = LiveEvent<ResponseHolder<WorkStation>>()
    val workstationUpdate = LiveEvent<ResponseHolder<Boolean>>()
    /**
     * Carries the HTTP status of a failed transfer, or null when the transfer ended with an
     * exception or a failed file write.
     */
    val workstationSyncError = LiveEvent<Int?>()
    /**
     * True while a reachability probe runs. Both probes post it from the IO thread.
     */
    val isBusy = MutableLiveData<Boolean>()

    /**
     * Probes an address that is not yet saved. It posts Loading, then Data with the parsed
     * workstation when the response is successful and has a body, and Error for any other status,
     * an empty body or an exception.
     */
    fun getWorkstationInfo(ipAddress: String, port: String = DEFAULT_WS_PORT) =
        viewModelScope.launch(ioDispatcher) {
            workstationInfo.postValue(ResponseHolder.Loading())
            try {
                val response = retrofit.newBuilder()
                    .baseUrl(getBaseUrl())
                    .build()
                    .create(DcamClient::class.java)
                    .getWorkstationInfo("http://$ipAddress:$port/DCamFiles/Get")
                val ws = response.body()
                if (response.isSuccessful && ws != null) {
                    Log.d(LOG_TAG, "getWorkstationInfo workstation=$ws")
                    workstationInfo.postValue(ResponseHolder.Data(ws))
                } else {
                    workstationInfo.postValue(ResponseHolder.Error())
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG, "getWorkstationInfo failed with: $e")
                workstationInfo.postValue(ResponseHolder.Error())
            }
        }

    /**
     * Returns the DAO flow unchanged, so nothing is queried until the caller collects it.
     */
    fun fetchWorkstationHistory(workstationId: String): Flow<List<WorkstationLog>> =
        workstationLogDao.getWorkstationLogs(workstationId)

    /**
     * The folders are created before the row is saved. Loading is posted before both steps and
     * Data(true) after them.
     */
    fun saveWorkstation(workstation: WorkStation) = viewModelScope.launch(ioDispatcher) {
        workstationUpdate.postValue(ResponseHolder.Loading())

        checkUploadDownloadDirs(workstation)
        workstationDao.save(workstation)

        workstationUpdate.postValue(ResponseHolder.Data(true))
    }

    /**
     * Creates the fromCms folder (files going to the workstation) and the fromDcam folder (files
     * coming from it) when they are missing. Every sync calls this first, because
     * deleteWorkstation removes the whole tree.
     */
    private fun checkUploadDownloadDirs(workstation: WorkStation) {
        val uploadDir = fromCmsDir(workstation.id)
        File(uploadDir).apply {
            if (!exists()) mkdirs()
        }

        val downloadDir = fromDcamDir(workstation.id)
        File(downloadDir).apply {
            if (!exists()) mkdirs()
        }
    }

    suspend fun hasWorkstations(): Boolean = !workstationDao.getAllWorkstations().isEmpty()

    /**
     * Clears the files, then the log entries, then the row. A workstation re-added with the same
     * id therefore starts with no waiting file and no open log entry.
     */
    fun deleteWorkstation(workstation: WorkStation) = viewModelScope.launch(ioDispatcher) {
        val dir = File(baseDir(workstation.id))
        if (dir.exists()) {
            dir.deleteRecursively()
        }
        workstationLogDao.deleteLogs(workstation.id)
        workstationDao.delete(workstation)
    }

    /**
     * Works through one workstation at a time. A workstation that fails the probe skips the
     * workstation step but can still sync with CMS. The CMS sync is not joined, so the loop moves
     * to the next workstation while it runs.
     */
    fun syncWorkstations(canSyncWithCms: Boolean, sessionId: String? = null) =
        viewModelScope.launch(ioDispatcher) {
            val workstations = workstationDao.getAllWorkstations()
            Log.d(LOG_TAG, "syncWorkstations workstations.size=${workstations.size} canSyncWithCms=$canSyncWithCms")
            for (ws in workstations) {
                // sync with workstation if it is reachable
                if (canSyncWithWorkstation(ws)) {
                    // syncWithWorkstation and syncWithCms each start their own coroutine. The CMS
                    // sync waits for the workstation sync, as both change the workstation and its files.
                    syncWithWorkstation(ws).join()
                }
                // sync with cms
                if (canSyncWithCms && sessionId != null) {
                    syncWithCms(ws, sessionId)
                }
            }
        }

    /**
     * Only a successful response whose body is "true", in any letter case, gives true. So "TRUE"
     * passes, while "yes", a null body or an exception give false. isBusy is reset in finally
     * whatever happens.
     */
    suspend fun canSyncWithCms(): Boolean = withContext(ioDispatcher) {
        isBusy.postValue(true)
        var canSyncWithCms = false
        try {
            val response = retrofit.newBuilder()
                .baseUrl(getBaseUrl())
                .build()
                .create(DcamClient::class.java)
                .checkCmsStatus()
            if (response.isSuccessful) {
                Log.d(LOG_TAG, "canSyncWithCms status=${response.body()}")
                canSyncWithCms = response.body().equals("true", true)
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "canSyncWithCms failed with: $e")
        } finally {
            isBusy.postValue(false)
        }
        canSyncWithCms
    }

    /**
     * Any successful response counts as reachable, whatever its body. The result is also stored:
     * the row gets CONNECTED_TO_WORKSTATION or NOT_CONNECTED, transferPercent 100 and status NONE,
     * which clears progress left over from an earlier sync.
     */
    suspend fun canSyncWithWorkstation(
        workstation: WorkStation,
        port: String = DEFAULT_WS_PORT
    ): Boolean = withContext(ioDispatcher) {
        isBusy.postValue(true)
        var canSyncWithWorkstation = false
        try {
            val response = retrofit.newBuilder()
                .baseUrl(getBaseUrl())
                .build()
                .create(DcamClient::class.java)
                .getWorkstationInfo("http://${workstation.ip}:$port/DCamFiles/Get")
            if (response.isSuccessful) {
                Log.d(LOG_TAG, "canSyncWithWorkstation status=${response.body()}")
                canSyncWithWorkstation = true
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "canSyncWithWorkstation failed with: $e")
        }
        workstation.connectionState =
            if (canSyncWithWorkstation) ConnectedState.CONNECTED_TO_WORKSTATION
            else ConnectedState.NOT_CONNECTED
        workstation.transferPercent = 100f
        workstation.transferStatus = TransferStatus.NONE
        workstationDao.save(workstation)

        isBusy.postValue(false)
        canSyncWithWorkstation
    }

    /**
     * Sends the file named by the open fromCms entry (fromDcam = false), then fetches a new file
     * into fromDcam. The download empties fromDcam and reuses the open fromDcam entry, so a file
     * there that has not yet reached CMS is replaced by the new one.
     */
    fun syncWithWorkstation(workstation: WorkStation) = viewModelScope.launch(ioDispatcher) {
        checkUploadDownloadDirs(workstation)

        val client = retrofit.newBuilder()
            .baseUrl(getBaseUrl())
            .build()
            .create(DcamClient::class.java)

        // Holds the outcome of the latest step and is written into the row in each finally block.
        var status = TransferStatus.NONE
        // Loaded before checkForFile so that this same entry can be marked completed or failed and
        // then saved below.
        val logEntry = getMostRecentLog(workstation, false)

        val uploadFile = checkForFile(logEntry, false)
        // upload a pending file first, if any
        if (uploadFile != null) {
            try {
                val builder = MultipartBody.Builder("ArbitraryAndroidBoundary")
                    .setType(MultipartBody.FORM)

                val fileRequestBody = uploadFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                builder.addFormDataPart("file", uploadFile.name, fileRequestBody)

                // Progress 0 marks the start of the upload. The finally block moves it to 50
                // whatever the outcome.
                workstation.connectionState = ConnectedState.TRANSFERRING_FILE
                workstation.transferPercent = 0f
                workstation.transferStatus = TransferStatus.NONE
                workstationDao.save(workstation)

                val response = client.uploadFileToWorkstation(
                    "http://${workstation.ip}:$DEFAULT_WS_PORT/DCamFiles/Post",
                    workstation.id,
                    builder.build()
                )
                // On success the sent file is deleted and the entry is closed. Any other status
                // marks the entry ERROR, so the same file is sent again on the next sync.
                status = if (response.isSuccessful) {
                    upLoadCompleted(logEntry, workstation, uploadFile, false)
                } else {
                    handleError(logEntry, true, false, response.code(), workstation.id)
                }
            } catch (e: Exception) {
                status = handleError(logEntry, true, false, null, workstation.id)
            } finally {
                workstation.connectionState = ConnectedState.CONNECTED_TO_WORKSTATION
                workstation.transferPercent = 50f
                workstation.transferStatus = status
                workstationDao.save(workstation)
                // The entry is saved in every upload outcome, stamped with the time of this
                // attempt.
                logEntry.timestamp = System.currentTimeMillis()
                workstationLogDao.save(logEntry)
            }
        }

        // attempt download
        try {
            workstation.connectionState = ConnectedState.TRANSFERRING_FILE
            workstation.transferPercent = 50f
            workstation.transferStatus = TransferStatus.NONE
            workstationDao.save(workstation)

            val response = client.downloadFileFromWorkstation(
                "http://${workstation.ip}:$DEFAULT_WS_PORT/DCamFiles/Get",
                workstation.id
            )
            // Only status 200 counts as a download. Any other status leaves the files and log
            // entries untouched.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // take the file name from the Content-Disposition header if present
                val disposition = response.headers().get("Content-Disposition")
                // With the header "attachment; filename=abc.zip" this gives "abc.zip", also when the
                // name is quoted or more parameters follow it. Whatever comes out still passes through
                // fileNameOf in getMostRecentLogAndCleanup, so only its last path segment is used as
                // the local name.
                val fileName = disposition?.substringAfter("filename=")?.substringBefore(';')?.trim()?.trim('"')
                    ?: "${workstation.id}-fromDcam.zip"

                // Deletes every file in fromDcam and points the reused or new fromDcam entry at
                // the new name before the body is written.
                val logEntry = getMostRecentLogAndCleanup(workstation, true, fileName)
                val filePath = fromDcamFilePath(logEntry)
                // A file that could not be saved fails the download, so its log entry is not saved.
                val filename = saveFile(
                    response.body(),
                    filePath,
                    logEntry
                ) ?: throw IOException("could not save $filePath")
                Log.d(LOG_TAG, "syncWithWorkstation file saved to:$filename")
                workstation.lastSyncTime = System.currentTimeMillis()
                workstationLogDao.save(logEntry)
                status = TransferStatus.COMPLETED
                Analytics.tag(
                    Analytics.DOWNLOAD_EVENT,
                    Analytics.ATTRIBUTE_DIRECTION,
                    Analytics.TAG_FROM_WORKSTATION,
                    workstation.id
                )
            }
        } catch (e: Exception) {
            // Both exceptions from the call and the IOException for an unsaved file end here. No
            // entry is passed, so no log status is changed.
            status = handleError(null, false, true, null, workstation.id)
        } finally {
            workstation.connectionState = ConnectedState.CONNECTED_TO_WORKSTATION
            workstation.transferPercent = 100f
            workstation.transferStatus = status
            workstationDao.save(workstation)
        }
    }

    /**
     * Works like syncWithWorkstation but against the server. The upload takes the file waiting in
     * fromDcam (fromDcam = true) through an upload URL from the server. The download gets a URL
     * first and then saves the file into fromCms. Every server call carries the session as a
     * bearer token.
     */
    fun syncWithCms(workstation: WorkStation, sessionId: String) = viewModelScope.launch(ioDispatcher) {
        checkUploadDownloadDirs(workstation)

        val client = retrofit.newBuilder()
            .baseUrl(getBaseUrl())
            .build()
            .create(DcamClient::class.java)

        var status = TransferStatus.NONE
        // Set only once a file is found, so the finally block saves an entry only when an upload
        // was attempted.
        var workstationLog: WorkstationLog? = null
        val bearerToken = "Bearer $sessionId"

        // upload a pending file first, if any
        try {
            val mostRecentLog = getMostRecentLog(workstation, true)
            val uploadFile = checkForFile(mostRecentLog, true)
            if (uploadFile != null) {
                workstationLog = mostRecentLog
                val data = WorkstationData(workstation.id, uploadFile.name)
                workstation.connectionState = ConnectedState.TRANSFERRING_FILE
                workstation.transferPercent = 0f
                workstation.transferStatus = TransferStatus.NONE
                workstationDao.save(workstation)

                // The upload has three steps, each checked: get an upload URL, send the file
                // there, then tell the server it arrived. A failure at any step marks the entry
                // ERROR with that step's HTTP status.
                val response = client.getUploadURL(data, bearerToken)
                val fileServerUploadUrl = response.body()?.url
                if (response.isSuccessful && fileServerUploadUrl != null) {
                    val requestFileBody =
                        uploadFile.asRequestBody("application/zip".toMediaTypeOrNull())
                    val uploadResponse =
                        client.uploadFile("application/zip", fileServerUploadUrl, requestFileBody)
                    if (uploadResponse.isSuccessful) {
                        val uploadCompletedResponse = client.uploadCompleted(data, bearerToken)
                        Log.d(
                            LOG_TAG,
                            "syncWithCms upload to CMS completed httpStatus=${uploadCompletedResponse.code()}"
                        )

                        // Set as soon as the file reaches the file server, even when the
                        // completion call then fails.
                        workstation.lastSyncTime = System.currentTimeMillis()

                        status = if (uploadCompletedResponse.isSuccessful) {
                            upLoadCompleted(workstationLog, workstation, uploadFile, true)
                        } else {
                            handleError(workstationLog, true, true, uploadCompletedResponse.code(), workstation.id)
                        }
                    } else {
                        status = handleError(workstationLog, true, true, uploadResponse.code(), workstation.id)
                    }
                } else {
                    status = handleError(workstationLog, true, true, response.code(), workstation.id)
                }
            }
        } catch (e: Exception) {
            status = handleError(workstationLog, true, true, null, workstation.id)
        } finally {
            workstationLog?.let { workstationLogDao.save(it) }
            // The upload phase ends at 50 with CONNECTED_TO_CMS, whether or not a file was sent.
            workstation.connectionState = ConnectedState.CONNECTED_TO_CMS
            workstation.transferPercent = 50f
            workstation.transferStatus = status
            workstationDao.save(workstation)
        }

        // attempt download
        workstationLog = null
        // workstationLog was cleared just above, so a failure before the download URL arrives
        // leaves the upload's entry alone and handleError gets null.
        try {
            workstation.connectionState = ConnectedState.TRANSFERRING_FILE
            workstation.transferPercent = 50f
            workstation.transferStatus = TransferStatus.NONE
            workstationDao.save(workstation)

            // The file name sent to the server is fixed. The local name comes from the download
            // URL below.
            val data = WorkstationData(workstation.id, "fromCms.zip")
            val response = client.getDownloadURL(data, bearerToken)
            val downloadUrl = response.body()?.url
            if (response.isSuccessful && downloadUrl != null) {
                // for download we don't have the filename until after we've negotiated with cms
                workstationLog = getMostRecentLogAndCleanup(workstation, false, downloadUrl)

                // By this point getMostRecentLogAndCleanup has emptied fromCms and named the open
                // fromCms entry after the URL's last path segment. For example, a URL whose path
                // ends in files/pkg.zip gives pkg.zip, and the query string is not part of it.
                val fileServerDownloadResponse =
                    client.downloadFromRecordService(downloadUrl)
                if (fileServerDownloadResponse.isSuccessful) {
                    val filePath = fromCmsFilePath(workstationLog)
                    // A file that could not be saved fails the download, so CMS is not told it completed.
                    saveFile(
                        fileServerDownloadResponse.body(),
                        filePath,
                        workstationLog
                    ) ?: throw IOException("could not save $filePath")

                    // Called only after the file is written to disk.
                    client.downloadCompleted(data, bearerToken)

                    workstation.lastSyncTime = System.currentTimeMillis()
                    status = TransferStatus.COMPLETED
                    Analytics.tag(
                        Analytics.DOWNLOAD_EVENT,
                        Analytics.ATTRIBUTE_DIRECTION,
                        Analytics.TAG_FROM_SERVER,
                        workstation.id
                    )
                } else {
                    status = handleError(workstationLog, false, false, fileServerDownloadResponse.code(), workstation.id)
                }
            }
        } catch (e: Exception) {
            status = handleError(workstationLog, false, false, null, workstation.id)
        } finally {
            // Once a URL was received, the download entry is saved in every outcome. A saved file
            // keeps its entry PENDING and waits to be uploaded to the workstation on the next
            // sync.
            workstationLog?.let { workstationLogDao.save(it) }
            workstation.connectionState = ConnectedState.CONNECTED_TO_CMS
            workstation.transferPercent = 100f
            workstation.transferStatus = status
            workstationDao.save(workstation)
        }
    }

    /**
     * Returns the file an open entry names, looked up in fromDcam or fromCms according to the
     * flag. A null name, or a file that is no longer there, gives null, which skips the upload.
     */
    private fun checkForFile(logEntry: WorkstationLog, fromDcam: Boolean): File? {
        val fileName = logEntry.fileName
        if (fileName != null) {
            val filePath = if (fromDcam) fromDcamFilePath(logEntry) else fromCmsFilePath(logEntry)
            val file = File(filePath)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    /**
     * Used only by downloads. The last argument can be a URL or a bare file name, because
     * fileNameOf reduces either one to a single segment. The direction's files are deleted first,
     * so after a saved download the folder holds just that one file.
     */
    private suspend fun getMostRecentLogAndCleanup(
        workstation: WorkStation, fromDcam: Boolean, downloadUrl: String
    ): WorkstationLog {
        val workstationLog = getMostRecentLog(workstation, fromDcam)

        // remove any files for this workstation before processing a new log entry
        deleteAllFiles(workstation, fromDcam)
        // fileNameOf can return null and leave the entry without a name. checkForFile then finds
        // nothing to upload.
        workstationLog.fileName = fileNameOf(downloadUrl)
        workstationLog.status = WorkstationLog.PENDING

        return workstationLog
    }

    /**
     * Keeps only a plain file name. Uri decodes the last segment, File.name drops anything before
     * a slash, and empty, "." and ".." give null. For example, a segment a%2Fb.zip decodes to
     * a/b.zip and yields b.zip.
     */
    private fun fileNameOf(downloadUrl: String): String? =
        Uri.parse(downloadUrl).lastPathSegment
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }

    /**
     * Removes the direct children of one direction's folder. A folder that is missing or not a
     * directory is skipped.
     */
    private fun deleteAllFiles(
        workStation: WorkStation,
        fromDcam: Boolean
    ) {
        val path = if (fromDcam) fromDcamDir(workStation.id) else fromCmsDir(workStation.id)
        val dir = File(path)
        if (dir.isDirectory) {
            dir.list()?.let {
                for (f in it) {
                    File(dir, f).delete()
                }
            }
        }
    }

    /**
     * Shared by both uploads. Marking the entry COMPLETE and clearing fileName makes
     * getMostRecentLog start a new entry next time. Deleting the file keeps checkForFile from
     * offering it again. The caller saves both the entry and the row.
     */
    private fun upLoadCompleted(
        logEntry: WorkstationLog,
        workstation: WorkStation,
        uploadFile: File,
        fromDcam: Boolean
    ): TransferStatus {
        Log.d(LOG_TAG, "file uploaded:${uploadFile.path}")
        Analytics.tag(
            Analytics.UPLOAD_EVENT,
            Analytics.ATTRIBUTE_DIRECTION,
            if (fromDcam) Analytics.TAG_TO_SERVER else Analytics.TAG_TO_WORKSTATION,
            workstation.id
        )

        logEntry.status = WorkstationLog.COMPLETE
        logEntry.timestamp = System.currentTimeMillis()
        logEntry.fileName = null

        workstation.lastSyncTime = System.currentTimeMillis()

        uploadFile.delete()
        return TransferStatus.COMPLETED
    }

    private suspend fun getMostRecentLog(
        workstation: WorkStation,
        fromDcam: Boolean
    ): WorkstationLog {
        // A PENDING or ERROR entry is reused, so a failed upload is retried next sync with the same
        // file name. Only a COMPLETE entry starts a fresh one.
        var workstationLog = workstationLogDao.getMostRecent(workstation.id, fromDcam)
        // start a new log entry when there is none or the last one has completed
        if (workstationLog == null || workstationLog.status == WorkstationLog.COMPLETE) {
            // A new entry has no file name and exists only in memory until a caller saves it.
            workstationLog = WorkstationLog(
                workstation.id,
                System.currentTimeMillis(),
                fromDcam,
                null,
                0,
                WorkstationLog.PENDING
            )
        }
        return workstationLog
    }

    /**
     * Chooses the analytics event from the flags. For an upload, fromDcam true means to the server
     * and false means to the workstation. For a download, fromDcam true means from the workstation
     * and false means from the server.
     */
    private fun handleError(
        logEntry: WorkstationLog?,
        isUpload: Boolean,
        fromDcam: Boolean,
        httpStatus: Int?,
        id: String
    ): TransferStatus {
        workstationSyncError.postValue(httpStatus)
        if (isUpload) {
            Analytics.tag(
                Analytics.UPLOAD_ERROR_EVENT,
                Analytics.ATTRIBUTE_DIRECTION,
                if (fromDcam) Analytics.TAG_TO_SERVER else Analytics.TAG_TO_WORKSTATION,
                id
            )
        } else {
            Analytics.tag(
                Analytics.DOWNLOAD_ERROR_EVENT,
                Analytics.ATTRIBUTE_DIRECTION,
                if (fromDcam) Analytics.TAG_FROM_WORKSTATION else Analytics.TAG_FROM_SERVER,
                id
            )
        }
        // ERROR keeps the entry open, so getMostRecentLog returns it again for a retry.
        logEntry?.status = WorkstationLog.ERROR
        logEntry?.timestamp = System.currentTimeMillis()
        return TransferStatus.ERROR
    }

    private fun saveFile(body: ResponseBody?, filePath: String, logEntry: WorkstationLog): String? {

        // A missing body or an IO failure returns null and leaves fileSize unchanged. An IO failure
        // also deletes what was written, so no partial file waits to be uploaded.
        if (body == null) return null

        val file = File(filePath)
        try {
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    var fileSizeDownloaded = 0
                    // Counts bytes as they are written. For a 10000-byte body read in full
                    // 4096-byte chunks, the reads return 4096, 4096 and 1808, then -1, and
                    // fileSize becomes 10000.
                    val data = ByteArray(4096)
                    var count = inputStream.read(data)

                    while (count != -1) {
                        outputStream.write(data, 0, count)
                        fileSizeDownloaded += count
                        count = inputStream.read(data)
                    }
                    outputStream.flush()
                    logEntry.fileSize = fileSizeDownloaded
                }
            }
            Log.d(LOG_TAG, "downloaded file: $filePath")
            return filePath
        } catch (e: Exception) {
            Log.e(LOG_TAG, e.toString())
            file.delete()
            return null
        }
    }

    // stored reference number: 0 = integration, 1 = beta, anything else = production
    private suspend fun getBaseUrl(): String =
        dataStore.data
            .catch { emitEmptyPreferences(it) }
            .let(::BaseUrlFlow)
            .first()?.let {
                // When the stored reference is missing, so first() gives null, the production URL
                // is used, the same as for any unknown reference.
                when (it) {
                    LoginRepository.INTEGRATION_REFERENCE -> "https://integration.records.example"
                    LoginRepository.BETA_REFERENCE -> "https://beta.records.example"
                    else -> "https://www.records.example"
                }
            } ?: "https://www.records.example"

    /**
     * For id ws1 and root /x/ this gives /x/ws1. fromDcamDir and fromCmsDir then add /fromDcam or
     * /fromCms.
     */
    private fun baseDir(dcamId: String): String {
        return "${applicationFileDir}${dcamId}"
    }

    private fun fromDcamDir(dcamId: String): String {
        return "${baseDir(dcamId)}/fromDcam"
    }

    /**
     * Builds the path from the entry's id and fileName. checkForFile tests fileName for null
     * before calling this.
     */
    private fun fromDcamFilePath(logEntry: WorkstationLog): String {
        return "${fromDcamDir(logEntry.id)}/${logEntry.fileName}"
    }

    private fun fromCmsDir(dcamId: String): String {
        return "${baseDir(dcamId)}/fromCms"
    }

    private fun fromCmsFilePath(logEntry: WorkstationLog): String {
        return "${fromCmsDir(logEntry.id)}/${logEntry.fileName}"
    }
}
