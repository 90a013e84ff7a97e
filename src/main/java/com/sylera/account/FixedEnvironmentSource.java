/*
 * Wraps one fixed Environment in a StateFlow, so code that collects a flow always sees the same
 * value.
 */
package com.sylera.account;

import com.dorritix.environmentbridge.Environment;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A constant environment source for callers that don't need reactivity.
 */
public final class FixedEnvironmentSource {

    public final StateFlow<Environment> environment;

    public FixedEnvironmentSource(Environment environment) {
        MutableStateFlow<Environment> mutableState = StateFlowKt.MutableStateFlow(environment);
        // Only the read-only view is kept, and the mutable flow stays local, so nothing can emit a
        // new value later.
        this.environment = FlowKt.asStateFlow(mutableState);
    }
}
