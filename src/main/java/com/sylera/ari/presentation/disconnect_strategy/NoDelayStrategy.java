/*
 * A disconnect delay that waits for nothing: invoke returns Unit at once without suspending, so
 * disconnecting goes ahead straight away.
 */
package com.sylera.ari.presentation.disconnect_strategy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Disconnects immediately.
 */
public final class NoDelayStrategy implements DisconnectDelayStrategy {

    /**
     * The shared singleton that the instance provider returns directly.
     */
    public static final NoDelayStrategy INSTANCE = new NoDelayStrategy();

    @Override
    public Object invoke(Continuation $completion) {
        return Unit.INSTANCE;
    }
}
