package com.sylera.ari.presentation.disconnect_strategy;

import kotlin.coroutines.Continuation;

/**
 * Strategy that encapsulates the logic for when to disconnect.
 */
public interface DisconnectDelayStrategy {
    /**
     * Suspends until it is time to disconnect; a strategy that needs no wait returns Unit at once.
     */
    public abstract Object invoke(Continuation $completion);
}
