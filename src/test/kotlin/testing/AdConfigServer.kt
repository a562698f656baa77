package testing

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * The ad-channel config server (/advChannelConfig/findJson) on this machine: it answers each POST
 * with the stored config JSON, or, while [answerNothing] is set, with an empty body. The system
 * property pettranslator.adconfig.url points the SDK at it.
 */
object AdConfigServer {
    private val stored = File("src/test/resources/adconfig/findJson.json").readText()

    @Volatile
    var answerNothing = false

    /** Form fields of the requests received, e.g. appName=...&channel=... */
    val requests = mutableListOf<String>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/advChannelConfig/findJson") { exchange ->
            synchronized(requests) { requests += exchange.requestBody.readBytes().decodeToString() }
            val body = if (answerNothing) ByteArray(0) else stored.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val url: String = "http://localhost:${server.address.port}/advChannelConfig/findJson".also {
        System.setProperty("pettranslator.adconfig.url", it)
    }
}
