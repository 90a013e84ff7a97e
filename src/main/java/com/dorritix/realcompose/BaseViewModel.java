package com.dorritix.realcompose;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

public abstract class BaseViewModel extends ViewModel {

    /**
     * Mutable backing flow; only subclasses should emit, and consumers read state.
     */
    public final StateFlowImpl _state;

    /** Public read-only flow of the state */
    public final ReadonlyStateFlow state;

    /**
     * The initial value is what collectors see before any update.
     */
    public BaseViewModel(BaseViewState initial) {
        this._state = FlowKt.MutableStateFlow(initial);
        this.state = new ReadonlyStateFlow(this._state);
    }
}
