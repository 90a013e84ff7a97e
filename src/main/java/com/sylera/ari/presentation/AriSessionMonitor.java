package com.sylera.ari.presentation;

import coil3.ImageLoader$Builder$$ExternalSyntheticLambda0;

import com.sylera.ari.connection.AriClient;
import com.sylera.ari.connection.AriConnection;
import com.sylera.ari.connection.AriConnection$Disconnected;
import com.sylera.ari.connection.AriConnectionFlowExtKt;
import com.sylera.ari.tool.calling.CallContactTool$1;
import com.datadog.android.rum.RumMonitor;
import com.dorritix.coroutines.AppDispatchers;

import io.ktor.http.cio.CIOMultipartDataBase;
import io.sentry.SentryUUID;

import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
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
    public final CIOMultipartDataBase coroutineScope;

    public AriSessionMonitor(String launchModeCorrelation, AriClient ariClient, AppDispatchers dispatchers,
            RumMonitor rumMonitor) {
        this.launchModeCorrelation = launchModeCorrelation;
        this.ariClient = ariClient;
        this.rumMonitor = rumMonitor;
        // A SupervisorJob on the Default dispatcher. Cancelling it in close() ends the disconnect
        // watcher below.
        coroutineScope = JobKt.CoroutineScope(SentryUUID.plus(JobKt.SupervisorJob$default(), dispatchers.Default));
        // Skip states until the first disconnect, then check on each following disconnect
        StateFlow connectionState = ariClient.getConnectionState();
        CallContactTool$1 dropPredicate = new CallContactTool$1(this, null, 5);
        // Launched in coroutineScope, so the watcher lives only until close().
        FlowKt.launchIn(AriConnectionFlowExtKt.onNextDisconnect(new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(connectionState,
                dropPredicate, 2), new ImageLoader$Builder$$ExternalSyntheticLambda0(23, this)), coroutineScope);
    }

    /**
     * Cancels the internal coroutine scope and stops the RUM session.
     */
    @Override
    public final void close() {
        // The watcher is cancelled first so it cannot react while the session is being closed.
        JobKt.cancel(coroutineScope, null);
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
            if (currConnection instanceof AriConnection$Disconnected) {
                rumMonitor.stopSession();
            }
        }
    }
}
