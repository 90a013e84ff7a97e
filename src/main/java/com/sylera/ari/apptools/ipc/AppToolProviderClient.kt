package com.sylera.ari.apptools.ipc

import com.sylera.ari.connection.dependency.AriClientDependency
import com.sylera.ari.sdk.IAriToolCallback
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import java.util.UUID
import kotlin.text.Charsets
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Sends tool invocations to apps that provide tools, and waits for their replies.
 *
 * Every invocation is a request, so every invocation gets a reply: failures, oversized results
 * and timeouts are folded into a [Reply] envelope before [invoke] returns.
 */
class AppToolProviderClient(
    dispatchers: AppDispatchers,
    private val pendingCalls: PendingAppToolCalls,
    private val transport: AppToolTransport
) : AriClientDependency {

    private val ioScope = CoroutineScope(SupervisorJob() + dispatchers.IO)

    override fun close() {
        ioScope.cancel()
    }

    /** One model `tool_use`. */
    data class Invocation(
        /** The declared tool's name. */
        val tool: String,
        /** The model's arguments, as JSON. */
        val argsJson: String
    )

    /** A provider's reply, as the envelope it sent back. */
    data class Reply(val envelope: String)

    /**
     * Ask the provider in [packageName] to run [tool] with [argsJson], and wait up to [timeout]
     * for its reply.
     *
     * [cancelOnTimeout] is the provider's declared intent, not this client's choice: `true` routes
     * a cancel to the provider when the deadline passes, `false` sends none.
     *
     * Failures come back as a [Reply] carrying an error envelope rather than as exceptions, so the
     * model always has a tool_result to send back.
     */
    suspend fun invoke(
        packageName: String,
        tool: String,
        argsJson: String,
        cancelOnTimeout: Boolean,
        timeout: Duration
    ): Reply {
        val calls = pendingCalls.calls

        // Arguments over the cap are refused before anything is sent.
        if (argsJson.toByteArray(Charsets.UTF_8).size > ARGS_CAP_BYTES) {
            log.warn { "Not sending '$tool' to $packageName: arguments are ${argsJson.toByteArray(Charsets.UTF_8).size} bytes, cap $ARGS_CAP_BYTES" }
            return failureReply("invalid_argument")
        }

        val id = UUID.randomUUID().toString() // unique call identifier
        // The in-flight call is tracked under its id until it ends.
        val pending = CompletableDeferred<Reply>()
        calls[id] = PendingAppToolCalls.PendingCall(packageName, pending)

        // The callback is an AIDL object the provider calls back into. It can be invoked on a
        // Binder thread, so it only completes the deferred; resuming the coroutine is left to
        // whoever awaits it.
        val callback = object : IAriToolCallback.Stub() {
            override fun onResult(callId: String, envelope: String) {
                // Only the first reply counts; complete ignores any later one.
                pending.complete(Reply(envelope))
            }
        }
        // A null reply means the deadline passed.
        val result = try {
            // A null value inside the result means the deadline passed; a failure in send or await
            // comes back as the result's exception.
            awaitWithTimeout(ioScope, timeout) {
                transport.send(packageName, id, Invocation(tool, argsJson), callback)
                pending.await()
            }
        } finally {
            // Runs on success, failure and timeout alike, so a reply arriving late finds no
            // tracked call.
            calls.remove(id)
        }

        val error = result.exceptionOrNull()
        /**
         * Checked before the general failure case, so a refused bind gets its own error code.
         */
        if (error is SecurityException) {
            log.error(error) { "$packageName refused the bind for '$tool'. Its <service> must set android:permission to com.sylera.ari.permission.BIND_TOOL_PROVIDER" }
            return failureReply("not_permitted")
        }
        if (error != null) {
            log.warn(error) { "Failed to reach app tool provider $packageName for '$tool'" }
            return failureReply("temporarily_unavailable")
        }

        val reply = result.getOrNull()
        if (reply == null) {
            log.warn { "App tool provider $packageName timed out running '$tool'" }
            if (cancelOnTimeout) {
                // Launched on the client scope so the cancel does not hold up the returned timeout
                // reply; it is dropped if close runs first.
                ioScope.launch {
                    transport.cancel(packageName, id)
                }
            } else {
                log.debug { "$packageName routes no cancel, so '$tool' is dropped without one" }
            }
            return failureReply("temporarily_unavailable")
        }

        /**
         * Measured in UTF-8 bytes, not characters: 20,000 three-byte characters make 60,000 bytes
         * and fit the 65,536 cap, while 30,000 such characters make 90,000 bytes and are refused.
         */
        if (reply.envelope.toByteArray(Charsets.UTF_8).size > RESULT_CAP_BYTES) {
            log.warn { "App tool provider $packageName returned an oversized result for '$tool': ${reply.envelope.toByteArray(Charsets.UTF_8).size} bytes, cap $RESULT_CAP_BYTES" }
            return failureReply("internal_error")
        }
        return reply
    }

    companion object {
        private val log = logging()

        /**
         * Arguments are capped at 8 KiB and results at 64 KiB, both in UTF-8 bytes.
         */
        private const val ARGS_CAP_BYTES = 8192
        private const val RESULT_CAP_BYTES = 65536

        /**
         * Ten seconds, for callers that pass no timeout of their own.
         */
        val DEFAULT_TIMEOUT: Duration = 10_000.toDuration(DurationUnit.MILLISECONDS)
    }
}
