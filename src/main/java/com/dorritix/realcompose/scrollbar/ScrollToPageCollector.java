package com.dorritix.realcompose.scrollbar;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes each value of a page flow on to the collector downstream; a suspended pass is resumed
 * through ScrollToPageFilterContinuation.
 */
public final class ScrollToPageCollector {
    private final FlowCollector<Object> downstream;

    public ScrollToPageCollector(FlowCollector<Object> downstream) {
        this.downstream = downstream;
    }

    /**
     * Returns what downstream returns, which may be the coroutine suspension marker. A caller must
     * pass it on rather than treat it as a result.
     */
    public Object emit(Object value, ContinuationImpl continuation) {
        return downstream.emit(value, continuation);
    }
}
