package com.sylera.ari.connection.host;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A connection host provider that always emits the connection host it was created with.
 */
public final class StaticConnectionHostProvider implements ConnectionHostProvider {
    public final MutableStateFlow ariConnectionHost;

    public StaticConnectionHostProvider(String connectionHost) {
        // As a StateFlow, each new collector gets the current host at once, and assigning an equal
        // host emits nothing.
        this.ariConnectionHost = StateFlowKt.MutableStateFlow(connectionHost);
    }

    @Override
    public final Flow getAriConnectionHost() {
        return this.ariConnectionHost;
    }
}
