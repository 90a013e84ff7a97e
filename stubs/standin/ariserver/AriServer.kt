package standin.ariserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for the Ari server (S2), an HTTP server on this machine. It answers the host lookup
 * (`GET /config?tz=`), the ICE servers (`GET /api/v2/ice-servers`) and the offer
 * (`POST /api/v2/offer`), then carries the session's RTVI messages over plain HTTP at
 * `/api/v2/offer/{pc_id}`: the client POSTs its messages there and long-polls it with GET.
 *
 * Once the client is ready it plays [script], one server message
 * (`{"type":…,"data":…}`) at a time; after an `llm-function-call` it waits for the client's result
 * of that call before going on. Every message the client sends is printed and kept in [received].
 */
class AriServer(private val script: List<JsonObject>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val outgoing = LinkedBlockingQueue<JsonObject>()
    private val results = LinkedBlockingQueue<JsonObject>()
    private val player = Executors.newSingleThreadExecutor()

    /** The offers received: their headers (lower-case names) and bodies. */
    val offers = mutableListOf<Pair<Map<String, String>, JsonObject>>()

    /** The ICE server requests received, by their Authorization header. */
    val iceRequests = mutableListOf<String?>()

    /** The messages the client sent, in order. */
    val received = mutableListOf<JsonObject>()

    /** Whether the host lookup and the ICE servers are answered; when not, they get 503. */
    var servesHost = true
    var servesIce = true

    /** The answer to an offer: 200 with an answer, or this status with none. */
    var offerStatus = 200

    /** The server's address, the host the lookup answers. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** The host lookup's address, the config's ARI_CONFIG_URL. */
    val configUrl: String get() = "$url/config"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/config") { exchange ->
            if (servesHost) exchange.reply(200, """{"name":"local","region":"local","url":"$url"}""") else exchange.reply(503, "{}")
        }
        server.createContext("/api/v2/ice-servers") { exchange ->
            synchronized(iceRequests) { iceRequests += exchange.requestHeaders.getFirst("Authorization") }
            if (servesIce) exchange.reply(200, """{"iceServers":[{"urls":["stun:127.0.0.1:3478"]}],"expiresAt":null}""") else exchange.reply(503, "{}")
        }
        server.createContext("/api/v2/offer") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/api/v2/offer")
            when {
                path.isEmpty() -> offer(exchange)
                exchange.requestMethod == "POST" -> fromClient(exchange)
                else -> toClient(exchange)
            }
        }
        server.start()
    }

    private fun offer(exchange: HttpExchange) {
        val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        synchronized(offers) { offers += headers to body }
        if (offerStatus != 200) return exchange.reply(offerStatus, "{}")
        exchange.reply(200, """{"sdp":"v=0","type":"answer","pc_id":"${UUID.randomUUID()}"}""")
    }

    private fun fromClient(exchange: HttpExchange) {
        val message = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        println("ari-server received: ${message.toString().take(300)}")
        synchronized(received) { received += message }
        when (message["type"]?.jsonPrimitive?.content) {
            "client-ready" -> player.execute(::play)
            "llm-function-call-result" -> results += message
        }
        exchange.reply(204, null)
    }

    private fun toClient(exchange: HttpExchange) {
        val first = outgoing.poll(5, TimeUnit.SECONDS)
        // One message a poll, so each step of the script reaches the app on its own.
        val batch = listOfNotNull(first)
        handedOut += batch.size
        exchange.reply(200, JsonArray(batch).toString())
    }

    private fun play() {
        for (message in script) {
            Thread.sleep(pause)
            outgoing += message
            if (message["type"]?.jsonPrimitive?.content == "llm-function-call") {
                val callId = message["data"]?.jsonObject?.get("tool_call_id")
                while (true) {
                    val result = results.poll(30, TimeUnit.SECONDS) ?: return
                    if (result["data"]?.jsonObject?.get("tool_call_id") == callId) break
                }
            }
        }
    }

    /** How long the script pauses before each message, in milliseconds. */
    var pause = 0L

    /** How many messages of the script the client has taken. */
    @Volatile
    var handedOut = 0
        private set

    /** Whether every message of the script has been handed to the client. */
    fun played(): Boolean = handedOut == script.size

    override fun close() {
        player.shutdownNow()
        server.stop(0)
    }

    private fun HttpExchange.reply(status: Int, body: String?) {
        if (body == null) {
            sendResponseHeaders(status, -1)
            close()
            return
        }
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    companion object {
        /** A session script: a JSON-lines file, one server message a line; blank lines are skipped. */
        fun script(file: File): List<JsonObject> = script(file.readText())

        fun script(lines: String): List<JsonObject> =
            lines.lines().filter { it.isNotBlank() }.map { Json.parseToJsonElement(it).jsonObject }
    }
}
