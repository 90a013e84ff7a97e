package com.dorritix.realcompose.scrollbar

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.`ScrollState$$ExternalSyntheticLambda1`
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode

import coil3.intercept.`EngineInterceptor$intercept$2`

import io.ktor.client.engine.okhttp.`OkHttpEngine$1`

import kotlinx.coroutines.flow.SafeFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.internal.`CombineKt$combineInternal$2$1$1`

// Variant that works on a ScrollState
suspend fun scrollToPageState(state: ScrollState, page: Int) {
    val flow = SafeFlow(0, `EngineInterceptor$intercept$2`(`ScrollState$$ExternalSyntheticLambda1`(state, 2), null))
    // distinctUntilChanged keeps equal values that follow each other from reaching the collector
    // twice.
    SafeFlow(3, flow).distinctUntilChanged().collect(`CombineKt$combineInternal$2$1$1`(page, 1, state))
}

// Variant that works on a lazy list's semantics node
suspend fun scrollToPageList(state: LazyLayoutSemanticsModifierNode, page: Int) {
    val listState = state.state.`$state`
    // The scroll runs at Default priority, so a higher-priority scroll that is already running is
    // not cut off.
    listState.scroll(MutatePriority.Default, `OkHttpEngine$1`(listState, page, null, 5))
}
