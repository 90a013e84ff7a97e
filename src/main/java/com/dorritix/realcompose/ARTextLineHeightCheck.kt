package com.dorritix.realcompose

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified

import kotlinx.coroutines.CoroutineScope

// Effect body used by ARText: the line height may not be smaller than the font size.
fun ARTextLineHeightCheck(lineHeight: TextUnit, fontSize: TextUnit): suspend CoroutineScope.() -> Unit = {
    if (lineHeight.isUnspecified || fontSize.isUnspecified) {
        // A comparison needs both values specified, so an unspecified size fails at once.
        throw IllegalArgumentException("Cannot perform operation for Unspecified type.")
    } else if (lineHeight.type != fontSize.type) {
        // Sp and em values cannot be compared, so mixed units fail.
        throw IllegalArgumentException(
            "Cannot perform operation for ${lineHeight.type} and ${fontSize.type}"
        )
    } else if (lineHeight.value.compareTo(fontSize.value) < 0) {
        // Equal values pass; for example 14sp line height with 16sp font fails.
        throw IllegalArgumentException("Failed requirement.")
    }
}
