/*
 * Writes a callback's argument into a MutableState. kind picks what is stored: 0 stores whether a
 * focus state is focused, 1 stores an image painter state, and any other kind stores true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl

import coil3.compose.AsyncImagePainter

class NavigableButtonStateSetter(
    val state: MutableState<Any?>,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // The value must be a FocusStateImpl, or the cast throws.
            0 -> state.value = (value as FocusStateImpl).isFocused
            1 -> state.value = value as AsyncImagePainter.State
            else -> state.value = true
        }
    }
}
