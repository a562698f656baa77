// Stand-in for the maker's account/member server (app/server/ServerConfig.kt, account/api/*) and the
// remote-config server (app/remoteconfig/*): a small HTTP server on 127.0.0.1. Sign-in and billing are
// not rebuilt: a login hands out a token (the `refreshtoken` header the client reads) and a user
// number per login account (a Huawei ID's union id is one, which a bind gives to the logged-in user),
// the user calls answer for the token's user, product calls get plain
// answers, and every purchase, payment query and subscription check says unpaid unless a test sets
// [paid]. The remote-config paths serve the stored config in [remoteConfig], [appConfig] and [reputation].
//
// [start] points the code's base URLs (ServerConfig.baseUrl, PrivacyConfig.privacyUrl) at it; a run
// asks for it with the setting -Daccounts.localServer=true, which [startIfRequested] reads.
package accountserver

import app.remoteconfig.PrivacyConfig
import app.security.DesCipher
import app.server.ServerConfig
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object LocalAccountServer {
    /** Only a test may set this; the server itself never answers paid on its own. */
    @Volatile
    var paid = false

    /** The stored sub-page config the remote-config server hands out. */
    @Volatile
    var remoteConfig = """{"code":0,"msg":"ok","data":{"memUIConfig":{"autoOpen":2,"loginBeforeMemPage":false,"backBtnVisible":true}}}"""

    @Volatile
    var appConfig = """{"code":0,"msg":"ok","data":{}}"""

    @Volatile
    var reputation = """{"code":0,"data":{"default":{"open":"true","probability":"100","functionStartNum":"2","timeOn":"50",""" +
        """"popUpTiming":false,"popUpTimingPlan":"","popUpTimingCount":0,"thatLaterClicks":false,"thatLaterClicksPlan":"","thatLaterClicksCount":0}}}"""

    /** The app-update answer: no update unless a test offers one. */
    @Volatile
    var appUpdate = """{"isUpdate":0,"forceUpdate":0}"""

    /** The verification code the server takes; any other code is refused with the server's message. */
    @Volatile
    var validCode = "1234"

    /** Paths asked, in order (for tests that check a call was made). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** User numbers by login account (mobile, email or account name), given from 10001 on. */
    private val users = ConcurrentHashMap<String, String>()

    /** The user number each token handed out by a login stands for. */
    private val sessions = ConcurrentHashMap<String, String>()

    /** The mobile number each user logged in with, by user number. */
    private val mobiles = ConcurrentHashMap<String, String>()

    /** The Huawei union id each user logged in with or bound, by user number. */
    private val huaweiIds = ConcurrentHashMap<String, String>()

    private var server: HttpServer? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${server!!.address.port}/"

    @Synchronized
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
        }
        ServerConfig.baseUrl = baseUrl
        PrivacyConfig.privacyUrl = baseUrl
        return baseUrl
    }

    fun startIfRequested() {
        if (System.getProperty("accounts.localServer") == "true") start()
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += path
        val request = String(exchange.requestBody.readBytes())
        val body = when {
            // remote config: stored config, plain JSON
            path.startsWith("/subPageConfig/") -> remoteConfig
            path.startsWith("/appConfig/") -> appConfig
            path.startsWith("/goodReputationGui/") -> reputation
            // QR login: the other device "scans" at once; the event stream carries the login
            path.lowercase().endsWith("sse/qrlogin") ->
                "data: " + DesCipher.encrypt(login("", exchange.responseHeaders)) + "\n\n"
            // account server: answers are encrypted like the real server's
            else -> DesCipher.encrypt(
                accountAnswer(path, exchange.requestURI.rawQuery.orEmpty() + request, exchange.requestHeaders, exchange.responseHeaders)
            )!!
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A field of the request, which the app sends encrypted: read back with the app's own cipher. */
    private fun fieldOf(request: String, name: String): String? {
        val enc = Regex("""en[cC]?Data"?[=:]"?([0-9A-F]+)""").find(request)?.groupValues?.get(1) ?: return null
        val plain = runCatching { DesCipher.decrypt(enc) }.getOrNull() ?: return null
        return Regex(""""$name":"([^"]*)"""").find(plain)?.groupValues?.get(1)
    }

    /** The Huawei union id a Huawei login or bind carries where a phone's carries the mobile number; null for others. */
    private fun huaweiIdOf(request: String): String? = fieldOf(request, "mobile")?.takeIf { fieldOf(request, "type") == "huawei" }

    /**
     * A login: the account's user number (a new account registers), and a new token in the `refreshtoken` header.
     * A Huawei login carries the union id where a phone login carries the mobile number.
     */
    private fun login(request: String, responseHeaders: Headers): String {
        val huaweiId = huaweiIdOf(request)
        val account = huaweiId?.let { "huawei:$it" }
            ?: listOf("mobile", "email", "account", "token").firstNotNullOfOrNull { fieldOf(request, it) }.orEmpty()
        val register = !users.containsKey(account)
        val userNo = users.getOrPut(account) { (10001 + users.size).toString() }
        if (huaweiId != null) huaweiIds[userNo] = huaweiId else fieldOf(request, "mobile")?.let { mobiles[userNo] = it }
        val token = UUID.randomUUID().toString()
        sessions[token] = userNo
        responseHeaders.add("refreshtoken", token)
        return ok("""{"userNo":"$userNo","token":"$token","register":$register}""")
    }

    /** A Huawei bind: the union id becomes the user's, unless another user has it. */
    private fun bind(userNo: String, request: String): String {
        val huaweiId = huaweiIdOf(request) ?: return ok()
        if (users.getOrPut("huawei:$huaweiId") { userNo } != userNo) {
            return """{"code":2003,"msg":"This Huawei ID is bound to another account","data":null}"""
        }
        huaweiIds[userNo] = huaweiId
        return ok()
    }

    private fun ok(data: String = "{}") = """{"code":0,"msg":"ok","data":$data}"""

    private fun accountAnswer(path: String, request: String, requestHeaders: Headers, responseHeaders: Headers): String {
        val p = path.lowercase()
        val userNo = requestHeaders.getFirst("token")?.let { sessions[it] }
        return when {
            "qrcode" in p -> ok("""{"code":"local-qr"}""")
            // the request is encrypted by the app; a login with a code carries it, so an answer
            // needs the plain fields: the stand-in reads them back with the app's own cipher
            "login" in p && fieldOf(request, "code").let { it != null && it != validCode } ->
                """{"code":2001,"msg":"Wrong verification code","data":null}"""
            "login" in p || "register" in p -> login(request, responseHeaders)
            // a token no login handed out: the session has expired (code 3)
            "userinfo" in p && userNo == null -> """{"code":3,"msg":"Please log in again","data":null}"""
            "userinfo" in p -> ok("""{"userNo":"$userNo","userName":"User $userNo"}""")
            "authinfo" in p -> userNo?.let { mobiles[it] }.let {
                ok("""{"isBindMobile":${it != null},"mobile":"${it.orEmpty()}","isBindHuawei":${userNo?.let { huaweiIds.containsKey(it) } == true}}""")
            }
            p.endsWith("/user/bind") && userNo != null -> bind(userNo, request)
            // member state, payment and subscription checks: unpaid unless a test set paid
            "vipuser/status" in p || "paystatus" in p || "payquery" in p ->
                ok("""{"vip":$paid,"payStatus":${if (paid) 1 else 0}}""")
            "subquery" in p -> ok("[]")
            "records" in p -> ok("[]")
            "product" in p -> ok(
                """[{"pid":"1","productId":"vip_month","productType":1101,"subject":"Monthly","title":"1 month","price":12.0,"isSub":true},""" +
                    """{"pid":"2","productId":"vip_forever","productType":1001,"subject":"Lifetime","title":"Forever","price":98.0}]"""
            )
            "order" in p -> ok("""{"orderNo":"local-order","outTradeNo":"local-trade"}""")
            "checkapp" in p || "update" in p -> ok(appUpdate)
            else -> ok()
        }
    }
}
