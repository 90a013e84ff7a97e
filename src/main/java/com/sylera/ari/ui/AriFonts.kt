package com.sylera.ari.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.sylera.ari.R

/** Ari's typeface: regular text, and bold for the medium and heavier weights. */
val AriFonts = FontFamily(
    Font(R.font.ari_regular, FontWeight.Normal),
    Font(R.font.ari_bold, FontWeight.Medium),
    Font(R.font.ari_bold, FontWeight.SemiBold),
    Font(R.font.ari_bold, FontWeight.Bold),
)
