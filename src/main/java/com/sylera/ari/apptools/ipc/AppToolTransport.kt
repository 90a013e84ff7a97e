package com.sylera.ari.apptools.ipc

import com.sylera.ari.sdk.IAriToolCallback

/** How a tool call reaches the app that provides the tool, and how it is called off. */
interface AppToolTransport {
    /** Asks [packageName] to run [invocation] as call [callId]; the answer comes to [callback]. */
    suspend fun send(packageName: String, callId: String, invocation: AppToolProviderClient.Invocation, callback: IAriToolCallback)

    /** Asks [packageName] to stop call [callId]. */
    suspend fun cancel(packageName: String, callId: String)
}

/** Sends tool calls over the Binder, through the provider's bound [IAriToolProvider][com.sylera.ari.sdk.IAriToolProvider] service. */
class BinderTransport(private val connections: AppToolProviderConnections) : AppToolTransport {
    override suspend fun send(
        packageName: String,
        callId: String,
        invocation: AppToolProviderClient.Invocation,
        callback: IAriToolCallback,
    ) {
        // classId 0 reads first as the call id, second as the invocation and third as the
        // callback, so the argument order here must stay the same.
        connections.withProvider(packageName, SharedCaptureLambda(callId, invocation, callback, 0))
    }

    override suspend fun cancel(packageName: String, callId: String) {
        // The block runs with the bound provider as its receiver, so this cancel goes to the
        // provider, not back to this method.
        connections.withProvider(packageName) { cancel(callId) }
    }
}
