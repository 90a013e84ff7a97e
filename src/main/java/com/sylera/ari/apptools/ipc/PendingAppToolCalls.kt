package com.sylera.ari.apptools.ipc

import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CompletableDeferred

/**
 * Tool calls currently out with a provider, each waiting on its reply.
 */
class PendingAppToolCalls {

    /**
     * Keyed by call id; a concurrent map lets calls be added and removed from different threads
     * without an extra lock.
     */
    val calls = ConcurrentHashMap<String, PendingCall>()

    /** Fails every call still out with [packageName], whose provider is gone: temporarily unavailable. */
    fun failAllTo(packageName: String) {
        calls.entries.removeAll { (_, call) ->
            (call.packageName == packageName).also { if (it) call.answer.complete(UNAVAILABLE) }
        }
    }

    /**
     * Pairs a call's provider package with the deferred that completes with the reply to that
     * call.
     */
    data class PendingCall(
        val packageName: String,
        val answer: CompletableDeferred<AppToolProviderClient.Reply>,
    )

    companion object {
        val log: KmLog = logging(null)
        // One shared failure reply with reason temporarily_unavailable.
        val UNAVAILABLE = failureReply("temporarily_unavailable")
    }
}
