package com.sylera.ari.visibility;

import com.sylera.ari.StartedActivityHolder;
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;
import com.sylera.ari.presentation.disconnect_strategy.NoDelayStrategy;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Hides Ari in overlay mode by publishing Hidden to a state flow, not by finishing an activity.
 */
public final class AriOverlayVisibilityController implements
        AriVisibilityController,
        AriOverlayVisibilityStateProvider,
        DisconnectDelayStrategyProvider {
    public static final KmLog log = KmLogKt.logging("AriOverlayVisibilityController");

    public final StartedActivityHolder startedActivityHolder;
    public final DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate;
    public final StateFlowImpl _state;
    public final ReadonlyStateFlow state;

    public AriOverlayVisibilityController(StartedActivityHolder startedActivityHolder,
                                          DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate) {
        this.startedActivityHolder = startedActivityHolder;
        this.delayStrategyProviderDelegate = delayStrategyProviderDelegate;
        // The overlay starts out Hidden.
        this._state = FlowKt.MutableStateFlow(AriOverlayVisibility.Hidden.INSTANCE);
        // Read-only view of _state, so outside code cannot change the visibility.
        this.state = new ReadonlyStateFlow(_state);
    }

    @Override
    public final KClass getDisconnectDelayStrategy() {
        return delayStrategyProviderDelegate.disconnectDelayStrategy;
    }

    @Override
    public final void hide(boolean resetStrategy) {
        // A reset replaces the strategy with NoDelayStrategy before the state changes.
        if (resetStrategy) {
            delayStrategyProviderDelegate.disconnectDelayStrategy =
                    Reflection.getOrCreateKotlinClass(
                            NoDelayStrategy.class
                    );
        }

        if (KmLogging.isLoggingInfo) {
            KmLog.infoApi(log.tagName, "Hiding Ari UI");
        }

        // Setting Hidden when already Hidden leaves the flow value equal, so no new value is
        // emitted.
        _state.updateState(null, AriOverlayVisibility.Hidden.INSTANCE);
    }
}
