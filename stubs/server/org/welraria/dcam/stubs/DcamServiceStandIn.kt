// Stands in for the DCAM service (integration / beta / production hosts): sign-in and session checks
// for one account, the CMS feature flag, upload/download URL negotiation and an in-memory file store.
package org.welraria.dcam.stubs

import com.google.gson.Gson
import java.net.InetAddress
import java.util.Collections
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.welraria.dcam.data.model.FileTransferUrl
import org.welraria.dcam.data.model.LoginRequest
import org.welraria.dcam.data.model.LoginResponse
import org.welraria.dcam.data.model.SessionData
import org.welraria.dcam.data.model.WorkstationData

/**
 * The DCAM service on 127.0.0.1 (random port). [featureFlag] is what the CMS feature check answers;
 * with [dropDownloads] the connection drops halfway through a file download.
 */
class DcamServiceStandIn(
    private val username: String,
    private val password: String,
    private val authorized: Boolean = true,
    @Volatile var featureFlag: String = "true"
) {
    @Volatile var dropDownloads = false
    private val gson = Gson()
    private val server = MockWebServer()
    private val sessions: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    private val files: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())
    /** Files the CMS holds for each workstation, handed out oldest first. */
    private val cmsFiles: MutableMap<String, MutableList<String>> = Collections.synchronizedMap(mutableMapOf())

    /** Upload / download completions as the app reported them. */
    val completedUploads: MutableList<WorkstationData> = Collections.synchronizedList(mutableListOf())
    val completedDownloads: MutableList<WorkstationData> = Collections.synchronizedList(mutableListOf())
    /** The Host header of every request, in order. */
    val requestHosts: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    fun shutdown() = server.shutdown()

    /** Forgets every issued session, so session checks and bearer calls fail. */
    fun expireSessions() = sessions.clear()

    /** Puts a file in the CMS for [workstationId]; the next download negotiation offers it. */
    fun putCmsFile(workstationId: String, name: String, bytes: ByteArray) {
        files[key(workstationId, name)] = bytes
        synchronized(cmsFiles) { cmsFiles.getOrPut(workstationId) { mutableListOf() }.add(name) }
    }

    /** Bytes the app PUT for [workstationId]/[name], or null. */
    fun uploadedFile(workstationId: String, name: String): ByteArray? = files[key(workstationId, name)]

    private fun handle(request: RecordedRequest): MockResponse {
        request.getHeader("Host")?.let { requestHosts.add(it) }
        val segments = request.requestUrl?.pathSegments ?: emptyList()
        val path = "/" + segments.joinToString("/")
        val bytes = request.body.readByteArray()
        val body = String(bytes)
        return when {
            request.method == "POST" && path == "$API/login" -> {
                val login = gson.fromJson(body, LoginRequest::class.java)
                if (login?.username != username || login.password != password) return MockResponse().setResponseCode(401)
                val session = UUID.randomUUID().toString()
                sessions.add(session)
                json(LoginResponse(session))
            }
            request.method == "GET" && path.startsWith("$API/session/sessions/") -> {
                val id = segments.last()
                if (id !in sessions) MockResponse().setResponseCode(404)
                else json(
                    SessionData(
                        SessionData.AssuranceData("1", "password", "stand-in"), "127.0.0.1", null, null,
                        username, username, null, null, id, null, null,
                        SessionData.SessionValues(SessionData.SessionValues.RestrictedValues(), SessionData.SessionValues.TransientValues())
                    )
                )
            }
            request.method == "GET" && path == "$API/cms/feature/pipe-dpc-ingest" -> json(featureFlag)
            path.startsWith("$API/cms/") && !hasSession(request) ->
                MockResponse().setResponseCode(if (path.endsWith("/authorized")) 403 else 401)
            request.method == "GET" && path == "$API/cms/dcamtransfer/authorized" ->
                MockResponse().setResponseCode(if (authorized) 200 else 403)
            request.method == "POST" && path == "$API/cms/dcamtransfer/upload" -> {
                val data = gson.fromJson(body, WorkstationData::class.java)
                json(FileTransferUrl(fileUrl(data.workstationId, data.filename)))
            }
            request.method == "PUT" && path == "$API/cms/dcamtransfer/upload" -> {
                completedUploads.add(gson.fromJson(body, WorkstationData::class.java))
                json("upload completed")
            }
            request.method == "POST" && path == "$API/cms/dcamtransfer/download" -> {
                val ws = gson.fromJson(body, WorkstationData::class.java).workstationId
                val name = synchronized(cmsFiles) { cmsFiles[ws]?.firstOrNull() }
                json(FileTransferUrl(name?.let { fileUrl(ws, it) }))
            }
            request.method == "PUT" && path == "$API/cms/dcamtransfer/download" -> {
                // The delivered file leaves the CMS queue once the app reports it downloaded.
                val data = gson.fromJson(body, WorkstationData::class.java)
                synchronized(cmsFiles) { cmsFiles[data.workstationId]?.removeFirstOrNull() }
                completedDownloads.add(data)
                json("download completed")
            }
            segments.size == 3 && segments[0] == "files" && request.method == "PUT" -> {
                files[key(segments[1], segments[2])] = bytes
                MockResponse()
            }
            segments.size == 3 && segments[0] == "files" && request.method == "GET" -> {
                val file = files[key(segments[1], segments[2])] ?: return MockResponse().setResponseCode(404)
                MockResponse().setHeader("Content-Type", "application/zip").setBody(Buffer().write(file))
                    .apply { if (dropDownloads) socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY }
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun hasSession(request: RecordedRequest): Boolean =
        request.getHeader("Authorization")?.removePrefix("Bearer ") in sessions

    private fun fileUrl(workstationId: String, name: String): String =
        HttpUrl.Builder().scheme("http").host("127.0.0.1").port(server.port)
            .addPathSegment("files").addPathSegment(workstationId).addPathSegment(name).build().toString()

    private fun key(workstationId: String, name: String) = "$workstationId/$name"

    private fun json(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private companion object {
        const val API = "/service/mobile/api/v1"
    }
}
