@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.dorritix.realcompose.scrollbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged

// Variant that works on a ScrollState
suspend fun scrollToPageState(state: ScrollState, page: Int) {
    val flow = snapshotFlow { state.viewportSize }
    // distinctUntilChanged keeps equal values that follow each other from reaching the collector
    // twice.
    flow.distinctUntilChanged().collect { viewport -> state.animateScrollTo(page * viewport) }
}

// Variant that works on a lazy list's semantic state
suspend fun scrollToPageList(state: LazyLayoutSemanticState, page: Int) {
    // The scroll runs at Default priority, so a higher-priority scroll that is already running is
    // not cut off.
    state.scrollToItem(page)
}
