/*
 * Stand-in for the Oblario voice client SDK (S1), which is not served and whose WebRTC cannot run
 * on the JVM. It does the signalling for real: connect POSTs the offer with the app's request
 * data to the endpoint the app gives and reads the answer; then the RTVI messages
 * ({"id","label":"rtvi-ai","type","data"}) go both ways over plain HTTP at {offer endpoint}/{pc_id}:
 * the client POSTs its messages there and long-polls it with GET for the server's. No audio.
 * Only the members the app calls are here; the README names this stand-in.
 */
package ai.oblario.client

import ai.oblario.client.small_webrtc_transport.SmallWebRTCTransportConnectParams
import ai.oblario.client.small_webrtc_transport.Transport
import ai.oblario.client.transport.MsgServerToClient
import ai.oblario.client.types.BotOutputData
import ai.oblario.client.types.LLMFunctionCallData
import ai.oblario.client.types.LLMFunctionCallHandler
import ai.oblario.client.types.Transcript
import ai.oblario.client.types.Value
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** What the app gives the client: its event callbacks, and whether the camera is sent too. */
class OblarioClientOptions(
    val callbacks: OblarioEventCallbacks = object : OblarioEventCallbacks() {},
    val enableCam: Boolean = false,
)

/** A voice session with the server, reached through [transport]. */
class OblarioClient(private val transport: Transport, private val options: OblarioClientOptions) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val handlers = ConcurrentHashMap<String, LLMFunctionCallHandler>()
    private val json = Json { ignoreUnknownKeys = true }
    private var messagesUrl: String? = null
    private var headers: Map<String, String> = emptyMap()
    private var session: Job? = null

    /** Posts the offer, then receives the session's messages until [disconnect] or the server ends it. */
    fun connect(params: SmallWebRTCTransportConnectParams): Deferred<Unit> = scope.async {
        val request = params.webrtcRequestParams
        val offer = JsonObject(
            mapOf(
                "sdp" to JsonPrimitive(transport.offerDescription()),
                "type" to JsonPrimitive("offer"),
                "pc_id" to JsonNull,
                "restart_pc" to JsonPrimitive(false),
                "request_data" to request.requestData.toJson(),
            ),
        )
        val answer = http("POST", request.endpoint, request.headers, offer.toString())?.let(json::parseToJsonElement)?.jsonObject
            ?: error("The server sent no answer to the offer")
        val pcId = answer["pc_id"]?.jsonPrimitive?.content ?: error("The answer has no pc_id: $answer")
        headers = request.headers
        messagesUrl = "${request.endpoint}/$pcId"
        options.callbacks.onConnected()
        send("client-ready", null)
        session = scope.launch { receive() }
    }

    /** Ends the session; the server is told, and the app gets onDisconnected. */
    fun disconnect(): Deferred<Unit> = scope.async {
        val wasConnected = messagesUrl != null
        runCatching { if (wasConnected) send("disconnect-bot", null) }
        session?.cancel()
        messagesUrl = null
        if (wasConnected) options.callbacks.onDisconnected()
    }

    /** Sends a message of the app's own protocol: `{"t": msgType, "d": data}` in a client-message. */
    fun sendClientMessage(msgType: String, data: Value?) {
        send("client-message", JsonObject(mapOf("t" to JsonPrimitive(msgType), "d" to (data?.toJson() ?: JsonNull))))
    }

    /** The function calls of [functionName] go to [handler]; its result is sent back to the server. */
    fun registerFunctionCallHandler(functionName: String, handler: LLMFunctionCallHandler) {
        handlers[functionName] = handler
    }

    fun unregisterFunctionCallHandler(functionName: String) {
        handlers.remove(functionName)
    }

    /** Frees the client; a session still running ends without telling the server. */
    fun release() {
        scope.cancel()
    }

    private fun send(type: String, data: JsonElement?) {
        val url = messagesUrl ?: error("Not connected")
        val message = JsonObject(
            mapOf(
                "id" to JsonPrimitive(UUID.randomUUID().toString()),
                "label" to JsonPrimitive("rtvi-ai"),
                "type" to JsonPrimitive(type),
                "data" to (data ?: JsonNull),
            ),
        )
        // Like a data channel, a message that can't be delivered is reported, not thrown.
        runCatching { http("POST", url, headers, message.toString()) }
            .onFailure { options.callbacks.onBackendError(it.message ?: "Message not delivered") }
    }

    private suspend fun CoroutineScope.receive() {
        while (isActive) {
            val url = messagesUrl ?: return
            val messages = runCatching { http("GET", url, headers, null) }.getOrElse {
                options.callbacks.onBackendError(it.message ?: "Connection lost")
                disconnect()
                return
            } ?: continue
            for (element in json.parseToJsonElement(messages).jsonArray) {
                val message = json.decodeFromJsonElement<MsgServerToClient>(element)
                if (message.type == "bot-stopped-session") {
                    disconnect()
                    return
                }
                dispatch(message)
            }
        }
    }

    private fun dispatch(message: MsgServerToClient) {
        val callbacks = options.callbacks
        val data = message.data?.takeUnless { it is JsonNull }
        when (message.type) {
            "bot-ready" -> callbacks.onBotReady()
            "user-started-speaking" -> callbacks.onUserStartedSpeaking()
            "user-stopped-speaking" -> callbacks.onUserStoppedSpeaking()
            "user-transcription" -> callbacks.onUserTranscript(json.decodeFromJsonElement<Transcript>(data!!))
            "bot-llm-started" -> callbacks.onBotLLMStarted()
            "bot-tts-started" -> callbacks.onBotTTSStarted()
            "bot-tts-text" -> callbacks.onBotTTSText(json.decodeFromJsonElement<MsgServerToClient.Data.BotTTSTextData>(data!!))
            "bot-output" -> callbacks.onBotOutput(json.decodeFromJsonElement<BotOutputData>(data!!))
            "bot-transcription" -> callbacks.onBotTranscript(data!!.jsonObject["text"]!!.jsonPrimitive.content)
            "bot-stopped-speaking" -> callbacks.onBotStoppedSpeaking()
            "server-message" -> callbacks.onServerMessage(Value.fromJson(data ?: JsonNull))
            "error" -> callbacks.onBackendError(data?.jsonObject?.get("message")?.jsonPrimitive?.content ?: "Server error")
            "llm-function-call" -> call(json.decodeFromJsonElement<LLMFunctionCallData>(data!!))
        }
    }

    private fun call(call: LLMFunctionCallData) {
        val handler = handlers[call.functionName]
        if (handler == null) {
            functionCallResult(call, Value.Object(mapOf("error" to Value.Str("No function ${call.functionName}"))))
            return
        }
        handler.handleFunctionCall(call) { result -> functionCallResult(call, result) }
    }

    private fun functionCallResult(call: LLMFunctionCallData, result: Value) {
        send(
            "llm-function-call-result",
            JsonObject(
                mapOf(
                    "function_name" to JsonPrimitive(call.functionName),
                    "tool_call_id" to JsonPrimitive(call.toolCallID),
                    "arguments" to call.args,
                    "result" to result.toJson(),
                ),
            ),
        )
    }

    /** The body of the answer, or null for 204 No Content; an HTTP error status throws. */
    private fun http(method: String, url: String, headers: Map<String, String>, body: String?): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.readTimeout = 30_000
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val status = connection.responseCode
        if (status >= 400) error("$method $url answered $status")
        return if (status == 204) null else connection.inputStream.use { String(it.readBytes()) }
    }
}
