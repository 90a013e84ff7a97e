package com.sylera.ari.repository.layout_state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One part of the layout state ([Scroll] or [Expand]): its initial value [decorViewRef], the value
 * now in [metricsStateHolder], and [stateInfo] to follow it.
 */
open class LayoutStateDelegate<T : Any>(@JvmField val decorViewRef: T) {
    /**
     * JvmField exposes the mutable flow to Java as a plain field. stateInfo is the read-only view
     * of the same values.
     */
    @JvmField
    val metricsStateHolder = MutableStateFlow(decorViewRef)

    val stateInfo: StateFlow<T> = metricsStateHolder.asStateFlow()
}
