package com.sylera.ari.device;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import coil3.network.NetworkFetcher$fetch$2;

import com.sylera.ari.connection.dependency.AudioBufferInjector$2;
import com.sylera.ari.presentation.AriVMCloseableResource;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.dorritix.coroutines.AppDispatchers;

import io.ktor.http.cio.CIOMultipartDataBase;
import io.sentry.SentryUUID;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.SharingStarted$Companion;

/**
 * Provides and manages the state of the device's flashlight.
 *
 * This class implements [AriVMCloseableResource] to manage the lifecycle of the flashlight listener.
 *
 * @param dispatchers The [AppDispatchers] for running coroutines.
 */
public final class FlashlightStateProvider implements AriVMCloseableResource {
    public static final KmLog log = KmLogKt.logging("FlashlightStateProvider");

    public final AppDispatchers dispatchers;
    public final CameraManager cameraManager;
    public final CIOMultipartDataBase coroutineScope;

    /**
     * State of the device's flashlight.
     *
     * `true` if the flashlight is on, `false` otherwise.
     */
    public final ReadonlyStateFlow isFlashlightOn;

    public FlashlightStateProvider(Context appContext, AppDispatchers dispatchers) {
        this.dispatchers = dispatchers;
        this.cameraManager = appContext.getSystemService(CameraManager.class);
        // A SupervisorJob keeps one failed child from cancelling the scope. Work runs on the
        // Default dispatcher.
        this.coroutineScope = JobKt.CoroutineScope(
                SentryUUID.plus(JobKt.SupervisorJob$default(), dispatchers.Default)
        );

        // Callback flow for the torch state; errors are caught before it is shared as state.
        NetworkFetcher$fetch$2 torchCallback = new NetworkFetcher$fetch$2(this, null, 21);
        // -2 is Channel.BUFFERED, the default buffer size. SUSPEND makes the producer wait when
        // the buffer is full instead of dropping torch updates.
        CallbackFlowBuilder torchModeFlow = new CallbackFlowBuilder(torchCallback, EmptyCoroutineContext.INSTANCE, -2,
                BufferOverflow.SUSPEND);
        AudioBufferInjector$2 errorHandler = new AudioBufferInjector$2(3, null, 2);
        // Eagerly starts collecting in coroutineScope right away, so coroutineScope must be
        // assigned first. The value is null until the first torch callback, so null means unknown,
        // not off.
        this.isFlashlightOn = FlowKt.stateIn(new FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1(0, torchModeFlow, errorHandler),
                coroutineScope,
                SharingStarted$Companion.Eagerly,
                null
        );
    }

    /**
     * Cancels the internal coroutine scope, which stops the flashlight listener.
     */
    @Override
    public final void close() {
        // Stops collection. isFlashlightOn keeps its last value but does not update afterwards.
        JobKt.cancel(coroutineScope, null);
    }
}
