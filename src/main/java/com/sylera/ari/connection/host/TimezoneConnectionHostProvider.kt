/*
 * Turns internet connectivity into a shared stream of connection hosts. Each time connectivity
 * becomes true, the device's raw timezone offset is sent as the tz query parameter to configUrl,
 * and the returned url is published. Errors are logged, rethrown into retryWithExponentialBackoff,
 * and collectors see null until a fetch succeeds.
 */
package com.sylera.ari.connection.host

import com.diamondedge.logging.logging
import com.sylera.ari.extension.retryWithExponentialBackoff
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.networking.NetworkManager
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.takeFrom
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

internal class TimezoneConnectionHostProvider(
    dispatchers: AppDispatchers,
    manager: NetworkManager,
    private val httpClient: HttpClient,
    private val configUrl: String,
) : ConnectionHostProvider {

    // Re-fetches the host each time the device (re)connects to the internet.
    override fun getAriConnectionHost() = ariConnectionHost

    /**
     * rawOffset is in milliseconds and ignores daylight saving, so UTC+2 sends 7200000.
     * transformLatest cancels a pending fetch when a newer connect event arrives. Eagerly starts
     * collecting at construction in a private IO scope.
     */
    private val ariConnectionHost: Flow<String?> = manager.isConnectedToInternet
        .filter { it }
        .map { Calendar.getInstance().timeZone.rawOffset }
        .transformLatest { timezoneOffset ->
            try {
                this.emit(
                    value = fetchConnectionHost(
                        timezoneOffset = timezoneOffset,
                    ),
                )
            } catch (e: Exception) {
                log.e(e) { "d91eb4ab Error fetching Ari connection host." }
                // Rethrowing lets the downstream retry see the failure instead of the stream going
                // silent until the next reconnect.
                throw e
            }
        }
        .retryWithExponentialBackoff(log = log)
        .stateIn(
            scope = CoroutineScope(Job() + dispatchers.IO),
            started = SharingStarted.Eagerly,
            initialValue = null,
        )

    private suspend fun fetchConnectionHost(timezoneOffset: Int): String = httpClient.get {
        // append adds tz alongside any query already in configUrl rather than replacing it.
        url.takeFrom(configUrl)
        url.parameters.append(
            name = "tz",
            value = timezoneOffset.toString(),
        )
    }.body<Config>().url

    private companion object {
        private val log = logging("TimezoneConnectionHostProvider")
    }
}
