/*
 * Decodes a token string into JwtClaims and returns any decode or validation error as a failed
 * Result instead of throwing, except cancellation.
 */
package com.sylera.account.model

import com.auth0.android.jwt.JWT
import java.util.concurrent.CancellationException
import kotlin.time.Instant

/**
 * Stateless JWT parser.
 */
internal object JwtParser {

    fun parse(token: String): Result<JwtClaims> = try {
        val jwt = JWT(token)

        // Uses the sub claim as a string, falling back to the library's subject accessor.
        val sub = jwt.getClaim("sub").asString() ?: jwt.subject

        // A null or blank subject throws here and becomes a failed Result.
        require(!sub.isNullOrBlank()) { "JWT missing subject claim" }

        val featuresRaw = jwt.getClaim("features").asString()
        val entitlements = if (featuresRaw.isNullOrBlank()) {
            emptySet()
        } else {
            // For example, "a  b a" splits to a, "", b, a; the blank is dropped and the set is {a,
            // b}.
            featuresRaw.split(" ").filter { it.isNotBlank() }.toSet()
        }

        // Tokens without an expiry never expire
        val expiry = jwt.expiresAt?.let { Instant.fromEpochMilliseconds(it.time) } ?: Instant.DISTANT_FUTURE

        Result.success(
            JwtClaims(
                sub = sub,
                entitlements = entitlements,
                expiry = expiry,
                displayName = jwt.getClaim("name").asString(),
                email = jwt.getClaim("email").asString(),
                workspaceId = jwt.getClaim("workspace").asString(),
                picture = jwt.getClaim("picture").asString(),
                tier = jwt.getClaim("tier").asString(),
                deviceId = jwt.getClaim("deviceId").asString(),
                workspaceName = jwt.getClaim("workspaceName").asString()
            )
        )
    } catch (e: CancellationException) {
        // Caught first so that the Throwable branch below does not wrap cancellation into a
        // Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
