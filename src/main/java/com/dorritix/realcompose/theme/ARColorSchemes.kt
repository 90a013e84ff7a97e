/*
 * Builds a Material 3 ColorScheme from colours given as packed longs. Each parameter is turned
 * into a Color by the private helper and passed to the ColorScheme argument of the same name.
 * Every parameter is a positional Long, so callers must keep the order of the parameter list
 * exactly. Two swapped colours still compile and only show up on screen.
 */
@file:JvmName("ARColorSchemes")

package com.dorritix.realcompose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Reinterprets the signed long as unsigned bits, which Color's value constructor takes. The bit
 * pattern is unchanged, so an opaque sRGB colour, with alpha 0xFF in its top byte, is a negative
 * long here and still gives the intended colour.
 */
private fun color(packed: Long) = Color(packed.toULong())

/** The Material 3 scheme of an [ARColors] palette, from packed colours in the scheme's own order. */
fun materialColorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long,
    onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long,
    error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long,
    outlineVariant: Long, scrim: Long, surfaceBright: Long, surfaceContainer: Long,
    surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long,
    surfaceContainerLowest: Long, surfaceDim: Long,
): ColorScheme = ColorScheme(
    primary = color(primary), onPrimary = color(onPrimary), primaryContainer = color(primaryContainer),
    onPrimaryContainer = color(onPrimaryContainer), inversePrimary = color(inversePrimary),
    secondary = color(secondary), onSecondary = color(onSecondary), secondaryContainer = color(secondaryContainer),
    onSecondaryContainer = color(onSecondaryContainer), tertiary = color(tertiary), onTertiary = color(onTertiary),
    tertiaryContainer = color(tertiaryContainer), onTertiaryContainer = color(onTertiaryContainer),
    background = color(background), onBackground = color(onBackground), surface = color(surface),
    onSurface = color(onSurface), surfaceVariant = color(surfaceVariant), onSurfaceVariant = color(onSurfaceVariant),
    surfaceTint = color(surfaceTint), inverseSurface = color(inverseSurface), inverseOnSurface = color(inverseOnSurface),
    error = color(error), onError = color(onError), errorContainer = color(errorContainer),
    onErrorContainer = color(onErrorContainer), outline = color(outline), outlineVariant = color(outlineVariant),
    scrim = color(scrim), surfaceBright = color(surfaceBright), surfaceContainer = color(surfaceContainer),
    surfaceContainerHigh = color(surfaceContainerHigh), surfaceContainerHighest = color(surfaceContainerHighest),
    surfaceContainerLow = color(surfaceContainerLow), surfaceContainerLowest = color(surfaceContainerLowest),
    surfaceDim = color(surfaceDim),
)
