/*
 * Tracks whether the Ari overlay is shown as a state flow that starts Hidden and gives observers
 * only a read-only view. hide can first switch the delegate's disconnect strategy to
 * NoDelayStrategy, then publishes Hidden; this class never sets Visible itself.
 * getDisconnectDelayStrategy reads the delegate, so a reset made here is seen by every other
 * holder of the same delegate.
 */
package com.sylera.ari.visibility;

import com.sylera.ari.StartedActivityHolder;
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;
import com.sylera.ari.presentation.disconnect_strategy.NoDelayStrategy;
import standin.com.diamondedge.logging.KmLog;
import standin.com.diamondedge.logging.KmLogKt;
import standin.com.diamondedge.logging.KmLogging;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class AriOverlayVisibilityController implements
        AriVisibilityController,
        AriOverlayVisibilityStateProvider,
        DisconnectDelayStrategyProvider {
    public static final KmLog log = KmLogKt.logging("AriOverlayVisibilityController");

    public final StartedActivityHolder startedActivityHolder;
    public final DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate;
    /**
     * The mutable backing flow is public, and a write to it reaches every collector of state.
     */
    public final MutableStateFlow<AriOverlayVisibility> _state;
    public final StateFlow<AriOverlayVisibility> state;

    public AriOverlayVisibilityController(StartedActivityHolder startedActivityHolder,
                                          DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate) {
        this.startedActivityHolder = startedActivityHolder;
        this.delayStrategyProviderDelegate = delayStrategyProviderDelegate;
        this._state = StateFlowKt.MutableStateFlow(AriOverlayVisibility.Hidden.INSTANCE);
        // asStateFlow wraps the same flow read-only, so it always shows the current value of
        // _state.
        this.state = FlowKt.asStateFlow(_state);
    }

    @Override
    public final StateFlow<AriOverlayVisibility> getState() {
        return state;
    }

    @Override
    public final KClass getDisconnectDelayStrategy() {
        return delayStrategyProviderDelegate.disconnectDelayStrategy;
    }

    @Override
    public final void hide(boolean resetStrategy) {
        // With false, the delegate keeps its current strategy, which is the default unless
        // something has reset it.
        if (resetStrategy) {
            delayStrategyProviderDelegate.disconnectDelayStrategy =
                    Reflection.getOrCreateKotlinClass(
                            NoDelayStrategy.class
                    );
        }

        if (KmLogging.isLoggingInfo) {
            KmLog.infoApi(log.tagName, "Hiding Ari UI");
        }

        // A MutableStateFlow ignores a value equal to the current one, so hiding while already
        // Hidden sends nothing new to collectors.
        _state.setValue(AriOverlayVisibility.Hidden.INSTANCE);
    }
}
