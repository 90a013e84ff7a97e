package com.sylera.ari.presentation.disconnect_strategy;

import me.xdrop.fuzzywuzzy.algorithms.Utils;

import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.scope.Scope;

public final class DisconnectDelayStrategyInstanceProvider implements KoinScopeComponent {

    public final DisconnectDelayStrategyProvider disconnectDelayStrategyProvider;
    public final Scope scope;

    public DisconnectDelayStrategyInstanceProvider(DisconnectDelayStrategyProvider disconnectDelayStrategyProvider,
            Scope scope) {
        this.disconnectDelayStrategyProvider = disconnectDelayStrategyProvider;
        // The scope is kept as given and returned by getScope, so Koin lookups made through this
        // component resolve from it.
        this.scope = scope;
    }

    @Override
    public Koin getKoin() {
        // The Koin instance comes from Utils rather than from the scope field.
        return Utils.getKoin();
    }

    @Override
    public Scope getScope() {
        return scope;
    }
}
