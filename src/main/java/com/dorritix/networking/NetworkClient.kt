/*
 * Builds the app's two Ktor clients, both on the OkHttp engine and both set up by base first. In
 * each, a response other than 2xx throws, connecting and reading each time out after 15 seconds,
 * and failed requests are sent again with growing delays. The JSON client also sets a JSON content
 * type on requests and encodes and decodes bodies with baseJson, so the whole app shares one set
 * of JSON rules.
 */
package com.dorritix.networking

import com.dorritix.common.AccessibilityServicesManager
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher

enum class NetworkClient {
    BASE,
    JSON;

    companion object {
        /**
         * Connecting and reading each get this limit on their own, so one attempt can take longer
         * than 15 seconds in all, and retries add more.
         */
        private const val TIMEOUT_SECONDS = 15L
        /**
         * Counts retries after the first attempt, so a request that keeps failing is sent at most
         * four times.
         */
        private const val MAX_RETRIES = 3

        /** OkHttp client that retries server errors and failed connections. */
        fun provideBaseClient(
            accessibilityServicesManager: AccessibilityServicesManager,
            networkRequestDispatcher: CoroutineDispatcher,
        ): HttpClient = HttpClient(OkHttp) { base() }

        /** The base client that also sends and reads JSON with [baseJson]. */
        fun provideJsonNetworkClient(
            accessibilityServicesManager: AccessibilityServicesManager,
            networkRequestDispatcher: CoroutineDispatcher,
        ): HttpClient = HttpClient(OkHttp) {
            // base() comes first so the JSON client gets the same timeouts and retry rules as the
            // base one.
            base()
            defaultRequest { contentType(ContentType.Application.Json) }
            install(ContentNegotiation) { json(baseJson) }
        }

        private fun HttpClientConfig<OkHttpConfig>.base() {
            // a response other than 2xx throws, so callers see failures as exceptions
            expectSuccess = true
            engine {
                config {
                    connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                }
            }
            // Server errors and exceptions, timeouts included, each allow up to MAX_RETRIES
            // retries, and exponentialDelay waits longer before each new attempt.
            install(HttpRequestRetry) {
                retryOnServerErrors(maxRetries = MAX_RETRIES)
                retryOnException(maxRetries = MAX_RETRIES, retryOnTimeout = true)
                exponentialDelay()
            }
        }
    }
}
