// Stand-in for the ad SDK's channel-config server (com/belroro/ads/PullRemoteConfigCoroutine.kt:
// /advChannelConfig/findJson): a small HTTP server on localhost that answers each POST with the stored
// config (findJson.json beside this file), or, while [answerNothing] is set, with an empty body.
// Touching it starts it and sets the system property pettranslator.adconfig.url, which points the SDK
// at it; a run asks for it with -Dpettranslator.adconfig.url=local, which [startIfRequested] reads.
package adconfigserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object AdConfigServer {
    const val URL_PROPERTY = "pettranslator.adconfig.url"

    private val stored by lazy { File("stubs/adconfigserver/findJson.json").readText() }

    @Volatile
    var answerNothing = false

    /** Form fields of the requests received, e.g. appName=...&channel=... */
    val requests = mutableListOf<String>()

    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/advChannelConfig/findJson") { exchange ->
                synchronized(requests) { requests += exchange.requestBody.readBytes().decodeToString() }
                val body = if (answerNothing) ByteArray(0) else stored.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    /** The server's address; reading it first starts the server and sets the setting to it. */
    val url: String by lazy {
        "http://localhost:${server.address.port}/advChannelConfig/findJson".also { System.setProperty(URL_PROPERTY, it) }
    }

    /** Starts the server when the setting says "local"; then gives its address. */
    fun startIfRequested(): String? = if (System.getProperty(URL_PROPERTY) == "local") url else null
}
