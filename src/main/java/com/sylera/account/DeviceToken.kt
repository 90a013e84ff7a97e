package com.sylera.account

import android.accounts.AccountManager

import com.sylera.account.model.JwtClaims
import standin.com.diamondedge.logging.KmLog
import com.diamondedge.logging.KmLogging
import com.dorritix.environmentbridge.Environment

import java.util.concurrent.CancellationException

import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay

/**
 * First wait [pollDeviceToken] allows.
 */
private val INITIAL_POLL_DELAY: Duration = 1.toDuration(DurationUnit.SECONDS)

/** Cap on the poll delay, the longest gap between two reads. */
private val MAX_POLL_DELAY: Duration = 30.toDuration(DurationUnit.SECONDS)

/**
 * How long *before* its expiry [readDeviceToken] already treats the device token as expired.
 */
private val EXPIRY_BUFFER: Duration = 1.toDuration(DurationUnit.MINUTES)

/**
 * Blocks until a usable device token is available, then returns it.
 *
 * A [DeviceTokenRead.Provisioning] state triggers a back-off loop while [DeviceTokenRead.Available] and
 * [DeviceTokenRead.Unavailable] yield either the JWT payload or an exception.
 *
 * @param log the log every note is written to.
 * @param timeout how long to wait before giving up; ***null*** waits until the service provisions
 *   the device account.
 * @param read one read of the world ([readDeviceToken] against the running platform).
 *
 * @return the JWT once provisioned.
 */
suspend fun pollDeviceToken(
    log: com.diamondedge.logging.KmLog,
    timeout: Duration?,
    read: () -> DeviceTokenRead,
): String {
    var waited = Duration.ZERO
    var delay = INITIAL_POLL_DELAY
    while (true) {
        when (val state = read()) {
            is DeviceTokenRead.Available -> {
                // Only logged when at least one wait happened, so a token found on the first read
                // is silent.
                if (waited > Duration.ZERO && KmLogging.isLoggingInfo) {
                    KmLog.infoApi(log.tagName, "Device token available after $waited")
                }
                return state.jwt
            }
            is DeviceTokenRead.Unavailable -> {
                if (KmLogging.isLoggingWarning) {
                    KmLog.warnApi(log.tagName, "Device token unavailable: ${state.reason}", state.cause)
                }
                // Unavailable is never retried; only Provisioning loops.
                throw DeviceTokenException(state.reason, state.cause)
            }
            is DeviceTokenRead.Provisioning -> {
                // A zero timeout still reads once, so an already available token is returned
                // without any wait.
                if (timeout != null && waited >= timeout) {
                    if (KmLogging.isLoggingError) {
                        KmLog.errorApi(
                            log.tagName,
                            "Gave up waiting for the device token after $waited: ${state.reason}",
                            null,
                        )
                    }
                    throw DeviceTokenException(
                        "${state.reason} — still waiting after $waited",
                        null,
                    )
                }

                if (KmLogging.isLoggingInfo) {
                    KmLog.infoApi(
                        log.tagName,
                        "Waiting for account-service to provision the device token: ${state.reason}",
                    )
                }
                // With a timeout, the last sleep is cut to what remains, so waited lands exactly
                // on timeout and the next Provisioning read fails; e.g. timeout 10s: sleeps 1, 2,
                // 4, then 3 instead of 8.
                val sleep = if (timeout == null) delay else delay.coerceAtMost(timeout - waited)
                delay(sleep)
                waited += sleep
                // Doubling gives 1, 2, 4, 8, 16, then 30 seconds from the sixth wait on.
                delay = (delay * 2).coerceAtMost(MAX_POLL_DELAY)
            }
        }
    }
}

/**
 * Reads the device token and decides what it means, without ever logging.
 *
 * 'clock' is injected so the expiry decision can be made against any clock.
 *
 * @param parse turns the raw JWT into its claims, everything else about the token is decided here.
 * @return one of the [DeviceTokenRead] variants.
 */
fun readDeviceToken(
    accountManager: AccountManager,
    environment: Environment,
    parse: (String) -> Result<JwtClaims>,
    clock: Clock,
): DeviceTokenRead {
    val env = environment.id
    val account = accountManager.accountFor("com.sylera.account.device", environment)
        ?: return DeviceTokenRead.Provisioning("no device account for env '$env'")

    val token = try {
        accountManager.peekAuthToken(account, "device_jwt")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        return DeviceTokenRead.Unavailable("cannot read the device token for env '$env'", e)
    }

    // A null or blank token means the account exists but is not filled yet, which is waited out
    // rather than failed.
    if (token.isNullOrBlank()) {
        return DeviceTokenRead.Provisioning("device account for env '$env' has no token yet")
    }

    val claims = parse(token).getOrElse {
        return DeviceTokenRead.Unavailable("device token for env '$env' does not parse", it)
    }

    val now = clock.now()
    // The token counts as expired one buffer early, so a token expiring in 30 seconds is
    // Unavailable now and is not retried.
    if (claims.expiry - EXPIRY_BUFFER <= now) {
        return DeviceTokenRead.Unavailable(
            "device token for env '$env' expired at ${claims.expiry} (now $now)",
        )
    }
    return DeviceTokenRead.Available(token)
}
