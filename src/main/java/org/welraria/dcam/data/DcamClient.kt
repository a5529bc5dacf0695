package org.welraria.dcam.data

import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.welraria.dcam.data.model.FileTransferUrl
import org.welraria.dcam.data.model.LoginRequest
import org.welraria.dcam.data.model.LoginResponse
import org.welraria.dcam.data.model.SessionData
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.data.model.WorkstationData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * This interface defines the functions for interfacing with the DCAM service.
 *
 */
interface DcamClient {

    /**
     * Get a workstation's info.
     *
     * @param fullPath: the full DCAM url of the location to get.
     */
    @GET
    suspend fun getWorkstationInfo(@Url fullPath: String): Response<WorkStation>

    /**
     * Check to see if the workstation is authorized.
     *
     * @param token: The authToken retrieved by logging in.
     */
    @GET("/service/mobile/api/v1/cms/dcamtransfer/authorized")
    suspend fun isAuthorized(@Header("Authorization") token: String): Response<Unit>

    /**
     * Download a file from the workstation, streaming the response.
     *
     * @param uploadUrl: The path to the workstation file server.
     * @param workstationId: The dcamId of the workstation to download from.
     */
    @GET
    @Streaming
    suspend fun downloadFileFromWorkstation(@Url uploadUrl: String, @Query("dcamId") workstationId: String): Response<ResponseBody>


    /**
     * Send a file to the workstation.
     *
     * @param uploadUrl: The path to the workstation file server.
     * @param dcamId: The dcamId of the workstation to send the file to.
     * @param file: The file to send to the workstation.
     */
    @POST
    suspend fun uploadFileToWorkstation(
        @Url uploadUrl: String,
        @Query("dcamId") dcamId: String,
        @Body file: RequestBody
    ): Response<Unit>

    /**
     * Check the status of the CMS ingest feature.
     */
    @GET("/service/mobile/api/v1/cms/feature/pipe-dpc-ingest")
    suspend fun checkCmsStatus(): Response<String>

    /**
     * Gets a URL for uploading files to the CMS.
     *
     * @param workStation: WorkstationData, contains the workstation info.
     * @param token: the authorization token returned from logging in.
     * @return Response<FileTransferUrl>: return a Url where we can upload to.
     */
    @POST("/service/mobile/api/v1/cms/dcamtransfer/upload")
    suspend fun getUploadURL(@Body workStation: WorkstationData, @Header("Authorization") token: String): Response<FileTransferUrl>

    /**
     * Upload the file to the CMS system.
     *
     * @param contentType: The Content-Type of the file.
     * @param uploadUrl: The URL to upload the file to.
     * @param file: The file to upload.
     */
    @PUT
    suspend fun uploadFile(
        @Header("Content-Type") contentType: String,
        @Url uploadUrl: String,
        @Body file: RequestBody
    ): Response<Unit>

    /**
     * Send a little signal to the cms to let them know we are finished uploading.
     *
     * @param workStation: WorkstationData. The current workstation data.
     * @param token: the authToken retrieved by logging in.
     */
    @PUT("/service/mobile/api/v1/cms/dcamtransfer/upload")
    suspend fun uploadCompleted(@Body workStation: WorkstationData, @Header("Authorization") token: String): Response<String>

    /**
     * Gets a URL for downloading files from the WelraRia system.
     *
     * @param workStation: WorkstationData, contains the workstation info.
     * @param token: the authorization token returned from logging in.
     * @return Response<FileTransferUrl>: return a url where we can download from.
     */
    @POST("/service/mobile/api/v1/cms/dcamtransfer/download")
    suspend fun getDownloadURL(@Body workStation: WorkstationData, @Header("Authorization") token: String): Response<FileTransferUrl>

    /**
     * Send a get request to the download url, streaming back the file.
     *
     * @param urlPath: The URL to download the file from.  This should be an absolute URL.
     */
    @GET
    @Streaming
    suspend fun downloadFromRecordService(@Url urlPath: String): Response<ResponseBody>

    /**
     * let them know we are done downloading.
     *
     * @param workStation: WorkstationData
     * @param token: The authToken retrieved from logging in.
     */
    @PUT("/service/mobile/api/v1/cms/dcamtransfer/download")
    suspend fun downloadCompleted(
        @Body workStation: WorkstationData,
        @Header("Authorization") token: String
    ): Response<String>

    /**
     * Log the user in.
     *
     * @param user: LoginRequest JSON object containing username, password and grantType
     */
    @POST("/service/mobile/api/v1/login")
    suspend fun loginUser(@Body user: LoginRequest): Response<LoginResponse>


    /**
     * Check to see if a session is still valid.
     *
     * @param session: The session id to use.
     * @return Response<SessionData>: session information relating to the session.
     */
    @GET("/service/mobile/api/v1/session/sessions/{sessionId}")
    @Headers("Accept: application/session-v1+json")
    suspend fun isSessionValid(@Path("sessionId") session: String): Response<SessionData>

    /**
     * Paths that start with "/" resolve against the host root of whichever base URL the client is
     * built with, so any path on that base URL is dropped.
     */
    companion object {
        // Beta environment host. A client built on this base sends every fixed-path endpoint here,
        // including login and the session checks.
        const val BETA_URL = "https://beta.welraria.org"
        // Integration environment host. Tokens and session ids from one environment are issued by
        // that environment's login, so they are not expected to carry over to another base URL.
        const val INTEGRATION_URL = "https://integration.welraria.org"
        // Production host. Methods that take a @Url argument with an absolute URL use that URL as
        // given, so workstation and file transfer calls ignore this base.
        const val PROD_URL = "https://www.welraria.org"
    }
}
