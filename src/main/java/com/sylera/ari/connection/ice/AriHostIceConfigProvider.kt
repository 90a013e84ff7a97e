/*
 * Publishes the ICE server configuration for the current connection host as a StateFlow. Each new
 * non-null host triggers an authenticated GET to that host's ice-servers endpoint, and the state
 * moves from Loading to Success or Error. The flow starts eagerly in its own IO scope, so fetching
 * begins at construction rather than on first collection.
 */
package com.sylera.ari.connection.ice

import ai.oblario.client.small_webrtc_transport.IceConfig
import ai.oblario.client.small_webrtc_transport.IceServer
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.ari.connection.host.ConnectionHostProvider
import com.sylera.ari.servermessage.ZonedDateTimeSerializer
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.Serializable
import java.time.ZonedDateTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AriHostIceConfigProvider(
    provider: ConnectionHostProvider,
    private val httpClient: HttpClient,
    dispatchers: AppDispatchers,
    private val accountManager: AriOSAccountManagerImpl
) : IceConfigProvider {
    /**
     * distinctUntilChanged skips a repeated host, so the same server is not fetched twice in a
     * row. transformLatest cancels an in-flight fetch when a newer host arrives.
     */
    val iceConfig: StateFlow<IceConfigResult> = provider.ariConnectionHost
        .distinctUntilChanged()
        .filterNotNull()
        .transformLatest { ariServer ->
            log.debug { "AriHostIceConfig ariServer 1: $ariServer" }

            log.debug { "AriHostIceConfig ariServer 2: $ariServer" }

            log.debug { "AriHostIceConfig ariServer 3: $ariServer" }

            log.debug { "AriHostIceConfig ariServer 4: $ariServer" }
            // Resets to Loading for each new host, so collectors don't keep the previous server's
            // config while this fetch runs.
            emit(IceConfigResult.Loading.INSTANCE)

            // A failed request or parse becomes an Error value instead of ending the flow, so
            // later host changes still trigger fetches.
            val config = runCatching {
                log.debug { "AriHostIceConfig emit ariServer: $ariServer" }
                fetchIceConfig(ariServer).let { config ->
                    log.info { "Got ice config, ${config.iceServers.size}" }

                    // Only the server list is kept; expiresAt from the response is not passed on.
                    IceConfigResult.Success(IceConfig(config.iceServers))
                }

            }.getOrElse {
                log.error(it) { "Failed to get ice config or emit" }

                IceConfigResult.Error(it)
            }

            log.debug { "AriHostIceConfig config: $config" }

            emit(config)
        }
        .stateIn(
            CoroutineScope(SupervisorJob() + dispatchers.IO),
            SharingStarted.Eagerly,
            IceConfigResult.Loading.INSTANCE
        )

    private suspend fun fetchIceConfig(ariServer: String): IceConfigResponse {
        val url = "$ariServer/api/v2/ice-servers"
        log.debug { "Fetching Ice Servers config from $url" }
        // The token is looked up on every fetch, so a change of active account applies from the
        // next host change.
        val token = accountManager.getActiveAccountOrNull()?.let {
            accountManager.getToken(it)
        }.orEmpty()
        // Only the token length is logged, never the token itself.
        log.debug { "ICE config request auth=${token.length}" }

        val iceConfig = httpClient.get(url) {
            header(HttpHeaders.Authorization, "Bearer $token")
            header("X-Token-Type", "device")
        }
            .body<IceConfigResponse>()

        log.debug { "Got Ice Servers config: $iceConfig" }

        return iceConfig
    }

    /**
     * expiresAt is nullable and parsed with ZonedDateTimeSerializer.
     */
    @Serializable
    data class IceConfigResponse(
        val iceServers: List<IceServer>,
        @Serializable(with = ZonedDateTimeSerializer::class)
        val expiresAt: ZonedDateTime?
    )

    companion object {
        val log = logging("IceConfigProvider")
        val maxExpirationTime = 10.toDuration(DurationUnit.HOURS)
    }
}
