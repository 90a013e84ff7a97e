package com.sylera.account;

import com.dorritix.environmentbridge.Environment;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * A constant environment source for callers that don't need reactivity.
 */
public final class FixedEnvironmentSource {

    public final ReadonlyStateFlow environment;

    public FixedEnvironmentSource(Environment environment) {
        // The state flow is never written after construction, so every collector sees only the
        // environment given here.
        StateFlowImpl mutableState = FlowKt.MutableStateFlow(environment);
        this.environment = new ReadonlyStateFlow(mutableState);
    }
}
