package com.sylera.ari.visibility;

import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;

/**
 * Common contract for activity-mode and overlay-mode hiding.
 */
public interface AriVisibilityController extends DisconnectDelayStrategyProvider {
    /**
     * When resetStrategy is true, the disconnect strategy is set to NoDelayStrategy.
     */
    void hide(boolean resetStrategy);

    /** Hides Ari and keeps the disconnect strategy. */
    default void hide() {
        hide(false);
    }
}
