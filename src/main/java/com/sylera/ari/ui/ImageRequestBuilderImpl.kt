/*
 * Attaches a bearer token to Coil image requests when one can be resolved. Each build asks
 * getMsAccessToken for a token. Under a mutex, that method reuses the cached token unless it is
 * within the expiry margin, and otherwise calls fetchMsAccessToken. The fetch first needs an auth
 * API token from the account manager, then invokes a Supabase function and decodes its JSON. Every
 * failure path yields null, and the request is then built without the header instead of failing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sylera.ari.ui

import android.content.Context
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.supabase.SupabaseManager
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.logging
import com.dorritix.networking.baseJson
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Builds Coil image requests that include an `Authorization: Bearer <ms_token>` header
 * whenever a Microsoft access token can be resolved.
 *
 * The MS access token is fetched from the `microsoft_contacts` token endpoint via
 * [com.sylera.account.supabase.SupabaseManager.invokeFunction] and cached in-memory
 * until its advertised expiry minus [TOKEN_EXPIRY_BUFFER].
 */
internal class ImageRequestBuilderImpl(
    private val subscriptionManager: AriOSAccountManagerImpl,
    private val supabaseManager: SupabaseManager,
    private val context: Context,
) : ImageRequestBuilder {

    /**
     * expiresAtMillis is an absolute wall-clock time fixed at fetch, not the relative lifetime the
     * endpoint reports.
     */
    private data class CachedToken(val accessToken: String, val expiresAtMillis: Long)

    /**
     * Read and written only inside mutex, so concurrent builds share one cached value.
     */
    private var cachedMsToken: CachedToken? = null
    private val mutex = Mutex()

    override suspend fun buildAuthenticatedImageRequest(url: String): ImageRequest {
        val headers = NetworkHeaders.Builder().apply {
            // This may suspend on a network fetch, so building a request can wait on the token
            // endpoint.
            val token = getMsAccessToken()
            if (token != null) {
                add("Authorization", "Bearer $token")
                if (KmLogging.isLoggingDebug) log.debugApi(log.tagName, "Built authenticated image request for $url (Bearer attached)")
            } else if (KmLogging.isLoggingWarning) {
                log.warnApi(log.tagName, "Building image request for $url WITHOUT Bearer (no MS token resolved)", null)
            }
        }.build()

        return ImageRequest.Builder(context)
            .data(url)
            .httpHeaders(headers)
            .build()
    }

    private suspend fun fetchMsAccessToken(): CachedToken? {
        val authApiToken = withContext(subscriptionManager.dispatchers.IO) {
            subscriptionManager.getAuthApiToken()
        }
        // Returning null here leaves cachedMsToken untouched, so the next build tries the exchange
        // again.
        if (authApiToken == null) {
            if (KmLogging.isLoggingDebug) log.debugApi(log.tagName, "No Auth0 JWT available, skipping MS token exchange")
            return null
        }

        val functionName = "root/auth/connectors/microsoft_contacts/token"
        return runCatching {
            val response = supabaseManager.invokeFunction(
                functionName,
                authApiToken,
                HttpMethod.Get,
                Headers.Empty,
            )
            val parsed = baseJson.decodeFromString(MsTokenResponse.serializer(), response)
            // For example, expires_in of 3600 gives expiresAtMillis equal to now plus 3,600,000
            // ms.
            CachedToken(
                accessToken = parsed.accessToken,
                expiresAtMillis = System.currentTimeMillis() + parsed.expiresIn.seconds.inWholeMilliseconds,
            )
        }.onFailure {
            // Cancellation is propagated rather than treated as a failed fetch
            if (it is CancellationException) throw it
            if (KmLogging.isLoggingWarning) log.warnApi(log.tagName, "MS token fetch failed for $functionName", it)
        }.getOrNull()
    }

    private suspend fun getMsAccessToken(): String? {
        // The lock is held across the fetch, so concurrent callers wait for the first fetch and
        // then reuse its cached result instead of each calling the endpoint. With expiry at T, the
        // cached token is served until T minus 60,000 ms. A failed fetch leaves any earlier token
        // in place but does not return it.
        val refreshed = mutex.withLock {
            cachedMsToken
                ?.takeIf { System.currentTimeMillis() < it.expiresAtMillis - TOKEN_EXPIRY_BUFFER.inWholeMilliseconds }
                ?.accessToken
                ?: fetchMsAccessToken()?.also { cachedMsToken = it }?.accessToken
        }
        return refreshed
    }

    companion object {
        private val log = logging("ImageRequestBuilder")
        /** A cached token is re-fetched once it is within this margin of its expiry. */
        private val TOKEN_EXPIRY_BUFFER = 1.minutes
    }
}
