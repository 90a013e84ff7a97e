package com.sylera.ari.device;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.sylera.ari.presentation.AriVMCloseableResource;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.dorritix.coroutines.AppDispatchers;


import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;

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
    public final CoroutineScope coroutineScope;

    /**
     * State of the device's flashlight.
     *
     * `true` if the flashlight is on, `false` otherwise.
     */
    public final StateFlow<Boolean> isFlashlightOn;

    public FlashlightStateProvider(Context appContext, AppDispatchers dispatchers) {
        this.dispatchers = dispatchers;
        this.cameraManager = appContext.getSystemService(CameraManager.class);
        // A SupervisorJob keeps one failed child from cancelling the scope. Work runs on the
        // Default dispatcher.
        this.coroutineScope = CoroutineScopeKt.CoroutineScope(
                SupervisorKt.SupervisorJob(null).plus(dispatchers.Default)
        );

        // Callback flow for the torch state; errors are caught before it is shared as state.
        Function2 torchCallback = TorchModeKt.torchModeChanges(this);
        // -2 is Channel.BUFFERED, the default buffer size. SUSPEND makes the producer wait when
        // the buffer is full instead of dropping torch updates.
        Flow torchModeFlow = FlowKt.callbackFlow(torchCallback);
        Function3 errorHandler = TorchModeKt.torchModeErrors(log);
        // Eagerly starts collecting in coroutineScope right away, so coroutineScope must be
        // assigned first. The value is null until the first torch callback, so null means unknown,
        // not off.
        this.isFlashlightOn = FlowKt.stateIn(TorchModeKt.caught(torchModeFlow, errorHandler),
                coroutineScope,
                SharingStarted.Companion.getEagerly(),
                null
        );
    }

    /**
     * Cancels the internal coroutine scope, which stops the flashlight listener.
     */
    @Override
    public final void close() {
        // Stops collection. isFlashlightOn keeps its last value but does not update afterwards.
        CoroutineScopeKt.cancel(coroutineScope, null);
    }
}
