package com.sylera.ari.presentation;

import com.sylera.ari.connection.AriClient;
import com.sylera.ari.connection.AriConnection;
import com.sylera.ari.connection.AriConnectionFlowExtKt;
import com.datadog.android.rum.RumMonitor;
import com.dorritix.coroutines.AppDispatchers;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Manages and monitors the lifecycle of an Ari conversation session.
 *
 * This manager observes the [ariClient]'s connection state and
 * automatically stops the RUM session when a conversation-ending disconnect occurs.
 *
 * @param launchModeCorrelation The mode of operation for correlation, used to group conversations.
 */
public final class AriSessionMonitor implements AriVMCloseableResource {
    /**
     * While this is true, stopSessionIfDisconnected leaves the RUM session running even on a
     * disconnect.
     */
    public boolean conversationInProgress;
    public final String launchModeCorrelation;
    public final AriClient ariClient;
    public final RumMonitor rumMonitor;
    public final CoroutineScope coroutineScope;

    public AriSessionMonitor(String launchModeCorrelation, AriClient ariClient, AppDispatchers dispatchers,
            RumMonitor rumMonitor) {
        this.launchModeCorrelation = launchModeCorrelation;
        this.ariClient = ariClient;
        this.rumMonitor = rumMonitor;
        // A SupervisorJob on the Default dispatcher. Cancelling it in close() ends the disconnect
        // watcher below.
        coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatchers.Default));
        // Skip states until the first disconnect, then check on each following disconnect
        StateFlow connectionState = ariClient.getConnectionState();
        // Launched in coroutineScope, so the watcher lives only until close().
        FlowKt.launchIn(AriConnectionFlowExtKt.onNextDisconnect(FlowKt.dropWhile(connectionState,
                (state, continuation) -> !(state instanceof AriConnection.Disconnected)), () -> {
                    stopSessionIfDisconnected();
                    return Unit.INSTANCE;
                }), coroutineScope);
    }

    /**
     * Cancels the internal coroutine scope and stops the RUM session.
     */
    @Override
    public final void close() {
        // The watcher is cancelled first so it cannot react while the session is being closed.
        CoroutineScopeKt.cancel(coroutineScope, null);
        // Stops the session unconditionally, even when a conversation is in progress or the
        // connection is still up.
        rumMonitor.stopSession();
    }

    /**
     * Stops the Ari conversation session if not in a conversation and the Ari connection is
     * disconnected.
     */
    public final void stopSessionIfDisconnected() {
        // Reads the state at call time, not the state that triggered the call. A reconnect in
        // between means the session is not stopped.
        AriConnection currConnection = (AriConnection) ariClient.getConnectionState().getValue();
        // The session stops only if both conditions hold: no conversation in progress and a
        // Disconnected state.
        if (!conversationInProgress) {
            if (currConnection instanceof AriConnection.Disconnected) {
                rumMonitor.stopSession();
            }
        }
    }

    /** The conversation of [owner] ended: the RUM session stops once Ari is disconnected. */
    public final void stopConversation(Object owner) {
        conversationInProgress = false;
        stopSessionIfDisconnected();
    }
}
