/*
 * Holds the disconnect delay strategy that the visibility controllers read and reset. It starts at
 * DelayUntilBotStopTalkingStrategy and keeps that value until a hide(true) call replaces it.
 */
package com.sylera.ari.visibility;

import com.sylera.ari.presentation.disconnect_strategy.DelayUntilBotStopTalkingStrategy;
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class DisconnectDelayStrategyProviderDelegate implements DisconnectDelayStrategyProvider {
    public static final KClass DEFAULT_STRATEGY =
            Reflection.getOrCreateKotlinClass(
            DelayUntilBotStopTalkingStrategy.class
    );

    /**
     * Volatile, so a strategy written on one thread is seen by readers on other threads.
     */
    public volatile KClass disconnectDelayStrategy = DEFAULT_STRATEGY;

    @Override
    public final KClass getDisconnectDelayStrategy() {
        return disconnectDelayStrategy;
    }
}
