// Stand-in for the maker's ad-attribution server (network/ApiClientFactory.kt, LoginApi's /api/adsTrack/*
// paths): a small HTTP server on localhost (JDK com.sun.net.httpserver, free port) that keeps every report it
// receives (path and JSON body) and answers it in the server's OResult shape: code 200 for a report that names
// its device's oaid, 400 for one that does not. start() points the system property pettranslator.attribution.url
// (read by ApiClientFactory) at it.
package attributionserver

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

object LocalAttributionServer {
    /** The reports received, in order: the path, then the body. */
    val reports = LinkedBlockingQueue<Pair<String, String>>()

    private var server: HttpServer? = null

    /** Starts the server once and returns its URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/api/adsTrack/") { exchange ->
                val body = exchange.requestBody.readBytes().decodeToString()
                reports.add(exchange.requestURI.path to body)
                val oaid = runCatching { JsonParser.parseString(body).asJsonObject["oaid"]?.asString }.getOrNull()
                val answer = (if (oaid.isNullOrBlank()) """{"code":400,"msg":"no oaid"}""" else """{"code":200,"msg":"ok"}""").toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
            server = this
        }
        return "http://localhost:${running.address.port}/".also { System.setProperty("pettranslator.attribution.url", it) }
    }
}
