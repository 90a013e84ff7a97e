/*
 * Opens a WebRTC session through the Oblario client. It resolves the host URL within a timeout,
 * takes the client from the provider, waits for an ICE config, builds the JSON offer body from the
 * connection params and sends it, reporting the request to RUM. connect runs in a private
 * supervisor scope and returns a Deferred that callers await. close cancels that scope along with
 * any connect still in flight. Missing URL, missing client and ICE errors become
 * AriClientConnectionException, and connectWithMonitoring wraps non-cancellation failures of the
 * send as TRANSPORT.
 */
package com.sylera.ari.connection.dependency

import ai.oblario.client.small_webrtc_transport.SmallWebRTCTransportConnectParams
import ai.oblario.client.types.APIRequest
import ai.oblario.client.types.Value
import android.os.Build
import com.sylera.ari.apptools.catalogue.AriToolProviderDeclaration
import com.sylera.ari.connection.AriClientConnectionException
import com.sylera.ari.connection.AriConnectionFailure
import com.sylera.ari.connection.AriConnectionParams
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.connection.host.ConnectionHostProvider
import com.sylera.ari.connection.host.connectionUrl
import com.sylera.ari.connection.ice.AriHostIceConfigProvider
import com.sylera.ari.connection.ice.IceConfigProvider
import com.sylera.ari.connection.ice.IceConfigResult
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.RumResourceKind
import com.datadog.android.rum.RumResourceMethod
import com.diamondedge.logging.logging
import com.dorritix.common.CloseableResource
import com.dorritix.common.DeviceType
import com.dorritix.common.Environment
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.networking.baseJson
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds

class OblarioClientConnector(
    private val clientProvider: OblarioClientProvider,
    dispatchers: AppDispatchers,
    private val rumMonitor: RumMonitor,
    private val connectionHostProvider: ConnectionHostProvider,
    private val iceConfigProvider: IceConfigProvider,
) : CloseableResource {
    /**
     * The SupervisorJob keeps one failed connect from cancelling the scope, so later connect calls
     * still run and each failure stays in its own Deferred.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    /**
     * Exceptions thrown in the block are stored in the returned Deferred and rethrown on await,
     * not thrown from connect itself.
     */
    fun connect(params: AriConnectionParams) = coroutineScope.async {
        val urlWithPath =
            withTimeoutOrNull(HOST_RESOLUTION_TIMEOUT) {
                connectionHostProvider.connectionUrl()
            }
        // withTimeoutOrNull gives null once HOST_RESOLUTION_TIMEOUT passes, so this one check
        // covers both a timed-out lookup and a blank URL.
        if (urlWithPath.isNullOrBlank()) {
            throw AriClientConnectionException(
                AriConnectionFailure.UNKNOWN,
                message = "No connection url available",
            )
        }
        // The provider's holder can be null, in which case no client exists to connect with.
        val client =
            clientProvider.holder?.client
                ?: throw AriClientConnectionException(
                    AriConnectionFailure.UNKNOWN,
                    message = "No oblario client available",
                )
        // A resolved base of host/path gives the offer endpoint host/path/api/v2/offer, used both
        // as the request URL and as the RUM resource URL.
        val offerUrl = "$urlWithPath/api/v2/offer"

        // The cast requires the injected provider to be an AriHostIceConfigProvider. first
        // suspends with no timeout of its own, so connect waits as long as the config stays
        // Loading, until close cancels it. The Loading branch below cannot be hit because first
        // has already filtered that state out.
        log.debug { "Waiting for ICE config..." }
        // Waits until the provider has left the loading state
        val iceConfig =
            when (
                val iceConfigResult =
                    (iceConfigProvider as AriHostIceConfigProvider).iceConfig.first { it !is IceConfigResult.Loading }
            ) {
                is IceConfigResult.Success -> iceConfigResult.config
                is IceConfigResult.Loading -> error("Unreachable")
                is IceConfigResult.Error -> throw AriClientConnectionException(AriConnectionFailure.TRANSPORT, "No ICE servers", iceConfigResult.error)
            }
        log.debug { "Got ICE config: ${iceConfig.iceServers.size} server(s)" }

        log.debug { "Connecting with token type=${params.tokenType}" }
        // Building the body and calling client.connect both run inside the monitored block, so a
        // failure in either, including the appTools JSON conversion, is recorded on the resource
        // and rethrown as a TRANSPORT failure.
        connectWithMonitoring("OblarioConnect", RumResourceMethod.CONNECT, offerUrl) {
            val connectBody =
                Value.Object(
                    "device" to
                        Value.Str(
                            when (Environment.deviceType) {
                                DeviceType.Arc2 -> "arc2"
                                DeviceType.Arc3 -> "arc3"
                                DeviceType.Navigator500 -> "nav500"
                                DeviceType.Navigator520 -> "nav520"
                                DeviceType.NavigatorZ1 -> "navz1"
                                DeviceType.VuzixM400 -> "vuzixm400"
                                DeviceType.Rokid -> "rokid"
                                // Devices outside the known list send manufacturer and model
                                // joined by one space.
                                DeviceType.Other -> "${Build.MANUFACTURER} ${Build.MODEL}"
                            },
                        ),
                    "idleTimeoutSec" to Value.Number(30.0),
                    "silentMode" to Value.Bool(params.isSilentMode),
                    "languageHint" to Value.Str(params.systemLanguage),
                    "deviceStatus" to
                        (
                            params.deviceStatus?.let {
                                // Each absent status field is sent as an explicit null rather than
                                // left out, so the server always gets every key. availableApps
                                // turns each package-to-name pair into a key and string value.
                                Value.Object(
                                    "battery" to (it.battery?.let { b -> Value.Number(b.toDouble()) } ?: Value.Null),
                                    "flashlight" to (it.flashlight?.let { f -> Value.Bool(f) } ?: Value.Null),
                                    "bluetooth" to (it.bluetooth?.let { b -> Value.Bool(b) } ?: Value.Null),
                                    "tts" to (it.tts?.let { t -> Value.Bool(t) } ?: Value.Null),
                                    "brightness" to (it.brightness?.let { b -> Value.Number(b.toDouble()) } ?: Value.Null),
                                    "volume" to (it.volume?.let { v -> Value.Number(v.toDouble()) } ?: Value.Null),
                                    "availableApps" to
                                        (
                                            it.availableApps?.let { apps ->
                                                Value.Object(
                                                    *apps.map { (pkg, name) -> pkg to Value.Str(name) }.toTypedArray(),
                                                )
                                            } ?: Value.Null
                                        ),
                                )
                            } ?: Value.Null
                        ),
                    "delayFirstUserStoppedSpeaking" to Value.Number(0.5),
                    "uploadDebug" to Value.Bool(false),
                    "serverInject" to Value.Bool(true),
                    "appTools" to
                        baseJson.decodeFromJsonElement(
                            Value.serializer(),
                            baseJson.encodeToJsonElement(
                                ListSerializer(AriToolProviderDeclaration.serializer()),
                                params.appTools,
                            ).jsonArray
                                .map { element ->
                                    val toolsObj = element.jsonObject
                                    // appTools makes a round trip: the declarations are encoded to
                                    // a JSON array, each provider's tools list is rewritten, and
                                    // the result is decoded back into a Value.
                                    val toolsMutable = toolsObj.toMutableMap()
                                    val toolsList = toolsMutable["tools"]
                                    // Providers with no tools key pass through unchanged.
                                    if (toolsList != null) {
                                        val updatedTools =
                                            toolsList.jsonArray.map { tool ->
                                                val toolMutable = tool.jsonObject.toMutableMap()
                                                // Strip the fields that only the host uses
                                                toolMutable.keys.removeAll(HOST_ONLY_TOOL_FIELDS)
                                                // For example, a tool with name, uri and timeoutMs
                                                // leaves here with only name.
                                                JsonObject(toolMutable)
                                            }
                                        toolsMutable["tools"] = JsonArray(updatedTools)
                                        JsonObject(toolsMutable)
                                    } else {
                                        element
                                    }
                                }.let { JsonArray(it) },
                        ),
                )
            // The auth token goes out as a bearer Authorization header, and its type goes in
            // X-Token-Type, so the server can tell token kinds apart.
            val connectPayload =
                APIRequest(
                    endpoint = offerUrl,
                    requestData = connectBody,
                    headers =
                        mapOf(
                            HttpHeaders.Authorization to "Bearer ${params.authToken}",
                            "X-Token-Type" to params.tokenType.value,
                        ),
                )

            // The two trailing positional arguments are passed through as given. await suspends
            // until the client finishes connecting, so the RUM resource stops only after the
            // connection succeeds or fails.
            client.connect(
                SmallWebRTCTransportConnectParams(
                    webrtcRequestParams = connectPayload,
                    iceConfig = iceConfig,
                    "rtvi",
                    42,
                ),
            ).await()
        }
    }

    /**
     * Cancelling the scope makes pending connect Deferreds complete as cancelled. Any connect
     * started afterwards runs in a cancelled scope and is cancelled at once.
     */
    override fun close() {
        coroutineScope.cancel()
    }

    private suspend fun <T : Any> connectWithMonitoring(
        resourceKey: String,
        resourceMethod: RumResourceMethod,
        url: String,
        block: suspend () -> T,
    ): T {
        rumMonitor.startResource(
            resourceKey,
            resourceMethod,
            url,
            emptyMap(),
        )
        // CancellationException must be caught before Throwable, because it is a Throwable too.
        // Otherwise a cancellation would be logged as a network error and wrapped as a transport
        // failure.
        return try {
            block().also { rumMonitor.stopResource(resourceKey, null, null, RumResourceKind.OTHER, emptyMap()) }
        } catch (cause: CancellationException) {
            // Cancellation ends the resource without an error and is rethrown unchanged, so
            // coroutine cancellation keeps propagating.
            rumMonitor.stopResource(resourceKey, null, null, RumResourceKind.OTHER, emptyMap())
            throw cause
        } catch (cause: Throwable) {
            // A null message is reported as an empty string, and the original cause is attached
            // both to the RUM error and to the wrapped exception.
            rumMonitor.stopResourceWithError(resourceKey, null, cause.message.orEmpty(), RumErrorSource.NETWORK, cause, emptyMap())
            throw AriClientConnectionException(AriConnectionFailure.TRANSPORT, cause = cause)
        }
    }

    companion object {
        private val log = logging("OblarioClientConnector")
        /**
         * This limit covers only host URL resolution. The ICE wait and the connect call are not
         * bounded here.
         */
        private val HOST_RESOLUTION_TIMEOUT = 10.seconds

        /** Fields of a tool declaration that only Ari reads; the server gets the rest. */
        private val HOST_ONLY_TOOL_FIELDS = setOf("uri", "freeTextUriArgs", "timeoutMs")
    }
}
