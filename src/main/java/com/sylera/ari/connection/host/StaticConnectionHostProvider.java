package com.sylera.ari.connection.host;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * A connection host provider that always emits the connection host it was created with.
 */
public final class StaticConnectionHostProvider implements ConnectionHostProvider {
    public final StateFlowImpl ariConnectionHost;

    public StaticConnectionHostProvider(String connectionHost) {
        // As a StateFlow, each new collector gets the current host at once, and assigning an equal
        // host emits nothing.
        this.ariConnectionHost = FlowKt.MutableStateFlow(connectionHost);
    }

    @Override
    public final Flow getAriConnectionHost() {
        return this.ariConnectionHost;
    }
}
