/*
 * Builds the disconnect delay strategy for the Koin scope it is given, as the class named by
 * DisconnectDelayStrategyProvider. It first asks the provider for that class, then either returns
 * the NoDelayStrategy singleton or resolves the class from the scope. Koin itself comes from the
 * global default context, while lookups use the scope passed in.
 */
package com.sylera.ari.presentation.disconnect_strategy;

import org.koin.mp.KoinPlatformTools;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.scope.Scope;

public final class DisconnectDelayStrategyInstanceProvider implements KoinScopeComponent {

    public final DisconnectDelayStrategyProvider disconnectDelayStrategyProvider;
    public final Scope scope;

    public DisconnectDelayStrategyInstanceProvider(DisconnectDelayStrategyProvider disconnectDelayStrategyProvider,
            Scope scope) {
        this.disconnectDelayStrategyProvider = disconnectDelayStrategyProvider;
        this.scope = scope;
    }

    @Override
    public Koin getKoin() {
        // Reads the process-wide default Koin context rather than holding a Koin of its own.
        return KoinPlatformTools.INSTANCE.defaultContext().get();
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    /**
     * The strategy the visibility controller asks for, made in this scope; NoDelayStrategy, which
     * waits for nothing, needs no definition.
     */
    public DisconnectDelayStrategy invoke() {
        KClass<?> strategy = disconnectDelayStrategyProvider.getDisconnectDelayStrategy();
        // The classes are compared as Kotlin classes, so NoDelayStrategy is matched by identity of
        // its KClass and never looked up in Koin.
        if (strategy.equals(Reflection.getOrCreateKotlinClass(NoDelayStrategy.class))) {
            return NoDelayStrategy.INSTANCE;
        }
        // This resolves with no qualifier and no parameters; a class with no definition in the
        // scope makes Koin throw, and a definition of another type fails the cast.
        return (DisconnectDelayStrategy) scope.get(strategy, null, null);
    }
}
