/*
 * Names, as a Kotlin class, which disconnect delay strategy the instance provider should build.
 */
package com.sylera.ari.presentation.disconnect_strategy;

import kotlin.reflect.KClass;

public interface DisconnectDelayStrategyProvider {
    KClass getDisconnectDelayStrategy();
}
