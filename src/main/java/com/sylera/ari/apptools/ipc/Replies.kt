package com.sylera.ari.apptools.ipc

import kotlin.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/** A reply Ari makes up itself: the failure envelope `{"ok":false,"kind":"failure","code":…}` of [code]. */
fun failureReply(code: String): AppToolProviderClient.Reply = AppToolProviderClient.Reply(
    JsonObject(mapOf("ok" to JsonPrimitive(false), "kind" to JsonPrimitive("failure"), "code" to JsonPrimitive(code))).toString(),
)

/**
 * Runs [block] in [scope] for at most [timeout]: its value, null when the time ran out, or its
 * failure, all as a Result.
 */
suspend fun <T> awaitWithTimeout(scope: CoroutineScope, timeout: Duration, block: suspend () -> T): Result<T?> {
    // runCatching inside async means a failing block completes the work with a failure Result
    // instead of throwing into scope.
    val work = scope.async { runCatching { block() } }
    // work.await never yields null, so a null here means the time ran out. A block that returns
    // null in time also gives success(null), the same as a timeout.
    return withTimeoutOrNull(timeout) { work.await() } ?: run {
        // Cancelling keeps the block from running on after the timeout.
        work.cancel()
        Result.success(null)
    }
}
