// Stands in for a DCAM workstation's file server on the local network (port 5000):
// /DCamFiles/Get (workstation info, or its pending zip file) and /DCamFiles/Post (a file sent to it).
package org.welraria.dcam.stubs

import com.google.gson.Gson
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

/**
 * A workstation [dcamId] named [name] on 127.0.0.1:[port]. [failWith], when set, is the HTTP code
 * every request gets; a file download's body waits [downloadDelayMillis], and with [dropDownloads]
 * the connection drops halfway through it.
 */
class WorkstationStandIn(
    private val dcamId: String,
    private val name: String,
    private val port: Int = 5000
) {
    private val server = MockWebServer()
    private var pending: Pair<String, ByteArray>? = null

    /** Files posted to the workstation: part "file"'s file name and bytes, in order. */
    val received: MutableList<Pair<String, ByteArray>> = Collections.synchronizedList(mutableListOf())

    @Volatile var failWith: Int? = null
    @Volatile var dropDownloads = false
    @Volatile var downloadDelayMillis = 0L

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun shutdown() = server.shutdown()

    /** The file the workstation hands out on its next download; it is cleared once taken. */
    @Synchronized
    fun pendingFile(fileName: String, bytes: ByteArray) {
        pending = fileName to bytes
    }

    @Synchronized
    private fun takePending(): Pair<String, ByteArray>? = pending.also { pending = null }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val id = url.queryParameter("dcamId")
        if (id != null) failWith?.let { return MockResponse().setResponseCode(it) }
        if (id != null && id != dcamId) return MockResponse().setResponseCode(404)
        return when {
            request.method == "GET" && url.encodedPath == "/DCamFiles/Get" && id == null ->
                MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(Gson().toJson(mapOf("dcamId" to dcamId, "name" to name, "ip" to "127.0.0.1")))
            request.method == "GET" && url.encodedPath == "/DCamFiles/Get" -> {
                val (fileName, bytes) = takePending() ?: return MockResponse().setResponseCode(204)
                MockResponse().setHeader("Content-Type", "application/zip")
                    .setHeader("Content-Disposition", "attachment; filename=$fileName")
                    .setBody(Buffer().write(bytes)).setBodyDelay(downloadDelayMillis, TimeUnit.MILLISECONDS)
                    .apply { if (dropDownloads) socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY }
            }
            request.method == "POST" && url.encodedPath == "/DCamFiles/Post" && id != null -> {
                val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
                    ?: return MockResponse().setResponseCode(400)
                MultipartReader(request.body, boundary).use { reader ->
                    while (true) {
                        val part = reader.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"] ?: ""
                        if (Regex("""\bname="file"""").containsMatchIn(disposition)) {
                            val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: "file"
                            received.add(fileName to part.body.readByteArray())
                        }
                    }
                }
                MockResponse()
            }
            else -> MockResponse().setResponseCode(404)
        }
    }
}
