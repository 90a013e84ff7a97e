package com.sylera.ari.ui

import androidx.compose.ui.graphics.Color

/** [AriColorTokens] as Compose colours, for the Kotlin composables and mappers. */
object AriColors {
    /**
     * Color(ULong) takes an already packed Compose colour. The tokens must hold that packed form,
     * since a plain ARGB number would be read as a different colour.
     */
    val CardHigh = Color(AriColorTokens.CardHigh.toULong())
    val CardMedium = Color(AriColorTokens.CardMedium.toULong())
    val GeneralBackground = Color(AriColorTokens.GeneralBackground.toULong())
    val GeneralForeground = Color(AriColorTokens.GeneralForeground.toULong())
    val GeneralMutedForeground = Color(AriColorTokens.GeneralMutedForeground.toULong())
}
