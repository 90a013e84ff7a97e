package standin.supabase

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Stand-in for the Supabase edge functions Ari calls (S4), an HTTP server on this machine. It
 * serves `root/auth/connectors/microsoft_contacts/token`: for a bearer JWT that is signed with
 * [signingKey] and not expired it issues a contacts access token valid for an hour, else 401.
 */
class SupabaseFunctions(private val signingKey: ByteArray) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The access tokens issued so far, by the JWT subject they were issued to. */
    val issued = mutableListOf<Pair<String, String>>()

    /** The functions URL, the config's SUPABASE_FUNCTIONS_URL. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/functions/v1"

    init {
        server.createContext("/functions/v1/root/auth/connectors/microsoft_contacts/token") { exchange ->
            val subject = verifiedSubject(exchange)
            if (subject == null) {
                exchange.reply(401, """{"error":"invalid token"}""")
            } else {
                val token = UUID.randomUUID().toString()
                synchronized(issued) { issued += subject to token }
                exchange.reply(200, """{"access_token":"$token","expires_in":3600}""")
            }
        }
        server.start()
    }

    private fun verifiedSubject(exchange: HttpExchange): String? {
        val jwt = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val parts = jwt.split(".")
        if (parts.size != 3) return null
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        val signature = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("${parts[0]}.${parts[1]}".toByteArray()))
        if (signature != parts[2]) return null
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        val expiry = claims["exp"]?.jsonPrimitive?.long
        if (expiry != null && expiry * 1000 < System.currentTimeMillis()) return null
        return claims["sub"]?.jsonPrimitive?.content
    }

    private fun HttpExchange.reply(status: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
