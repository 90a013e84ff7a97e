/*
 * Holds screen state for a Compose UI: the constructor seeds a mutable state flow with the initial
 * value and exposes a read-only view of that same flow.
 */
package com.dorritix.realcompose;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class BaseViewModel<S extends BaseViewState> extends ViewModel {

    public final MutableStateFlow<S> _state;

    /** Public read-only flow of the state */
    public final StateFlow<S> state;

    public BaseViewModel(S initial) {
        this._state = StateFlowKt.MutableStateFlow(initial);
        // Both fields share one flow, so every write to _state reaches each collector of state.
        this.state = FlowKt.asStateFlow(this._state);
    }
}
