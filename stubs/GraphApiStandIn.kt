// Stand-in for the Facebook Graph API endpoints that AppToUserNotificationSender calls: HTTPS on the
// loopback address with stubs/graph.p12, reached through stubs/hosts.
package com.galvivo.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONObject

class GraphApiStandIn {
    private val media = HashSet<String>()
    val scheduled = ArrayList<Map<String, String>>()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val port get() = server.address.port

    init {
        val password = "stubpass".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File("stubs/graph.p12").inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val fields = fields(exchange)
        val json = when {
            // Neither endpoint checks an access token, so a request with any token or none is
            // answered, unlike the Graph API, which rejects calls without a valid one.
            path.endsWith("/me/photos") && ("url" in fields || "picture" in fields) ->
                "${media.size + 1}".let { media.add(it); JSONObject().put("id", it) }
            path.endsWith("/me/schedule_gaming_app_to_user_update") && fields["media_id"] in media &&
                !fields["title"].isNullOrEmpty() && !fields["body"].isNullOrEmpty() ->
                JSONObject().put("success", true).also { scheduled.add(fields) }
            else -> null
        }
        val body = (json ?: JSONObject().put("error", JSONObject().put("message", "Invalid request").put("code", 100))).toString().toByteArray()
        exchange.sendResponseHeaders(if (json == null) 400 else 200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** The fields of a url-encoded or multipart body, gzip or plain. */
    private fun fields(exchange: HttpExchange): Map<String, String> {
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        val body = String((if (gzip) GZIPInputStream(exchange.requestBody) else exchange.requestBody).readBytes(), Charsets.ISO_8859_1)
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) {
            return body.split('&').filter { '=' in it }.associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        }
        return body.split("--" + type.substringAfter("boundary=")).filter { "name=\"" in it }.associate {
            it.substringAfter("name=\"").substringBefore('"') to String(it.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }
}
