/*
 * Holds one immutable color palette for the app: every long field is a packed color value, and the
 * boolean records whether the palette is the light one. The constructor stores its arguments,
 * copies background and onBackground into surface and onSurface, and derives a Material 3
 * ColorScheme through ARColorSchemes. equals, hashCode and toString cover all 35 color fields plus
 * isLight, but leave out the derived scheme, whose inputs are all among those fields or fixed
 * constants. Adding a color means changing the constructor, all three of these methods and the
 * positional calls in ColorKt together.
 */
package com.dorritix.realcompose.theme;

import androidx.compose.material3.ColorScheme;
import standin.androidx.compose.ui.graphics.Color;

/**
 * Wrapper class with application-specific colors.
 */

public final class ARColors {

    /**
     * Besides its own slot, background is copied into surface and passed to ARColorSchemes in four
     * argument positions of the Material scheme.
     */
    public final long background;
    public final long onBackground;
    /**
     * subdued, acceptButton, declineButton, progressIndicator, the five button colors,
     * regularText, pageTitleText, imagePlaceholderText and onSecondaryContainerFocused are never
     * passed to ARColorSchemes, so they exist only as fields of this object and not in material.
     */
    public final long subdued;
    public final long acceptButton;
    public final long declineButton;
    public final long progressIndicator;
    /**
     * Supplied by the caller, not computed from any color; ColorKt passes false for DarkColors and
     * true for LightColors. It is compared last in equals and hashed as 1231 or 1237.
     */
    public final boolean isLight;
    // Button colors
    public final long buttonFocusedContainerColor;
    public final long buttonFocusedContentColor;
    public final long buttonUnfocusedContainerColor;
    public final long buttonUnfocusedContentColor;
    public final long buttonIconColor;
    // Text colors
    public final long regularText;
    public final long pageTitleText;
    public final long imagePlaceholderText;
    public final long primary;
    public final long onPrimary;
    public final long primaryContainer;
    public final long onPrimaryContainer;
    public final long secondary;
    public final long onSecondary;
    public final long secondaryContainer;
    public final long onSecondaryContainer;
    /**
     * Kept apart from onSecondaryContainer and not given to the Material scheme, so it can be read
     * only from this object.
     */
    public final long onSecondaryContainerFocused;
    public final long tertiary;
    public final long onTertiary;
    public final long tertiaryContainer;
    public final long onTertiaryContainer;
    public final long error;
    public final long onError;
    public final long errorContainer;
    /**
     * Passed twice to ARColorSchemes, in the 27th and 28th positions.
     */
    public final long outline;
    /**
     * Taken straight from its constructor parameter and passed 20th to ARColorSchemes; unlike
     * surface, it is not tied to background.
     */
    public final long surfaceTint;
    /**
     * Has no constructor parameter; the constructor always sets it to background, and since the
     * field is final the two can never differ within one instance.
     */
    public final long surface;
    /**
     * Always equal to onBackground, for the same reason surface always equals background.
     */
    public final long onSurface;
    public final long scrim;
    /**
     * Built from 36 positional arguments to ARColorSchemes.materialColorScheme. primary fills the
     * 1st and 5th, background the 14th, 16th, 18th and 21st, onBackground the 15th, 17th, 19th,
     * 22nd and 26th, outline the 27th and 28th, scrim the 29th, and the last seven are
     * Color.Unspecified. It is not part of equals, hashCode or toString, so two equal palettes
     * need not share the same ColorScheme object.
     */
    public final ColorScheme material;

    /**
     * Parameter order differs from field declaration order: the three text colors follow
     * onBackground, then come the five button colors, acceptButton, declineButton, subdued,
     * progressIndicator, the primary, secondary and tertiary groups, surfaceTint, the error
     * colors, outline, scrim and finally isLight. Since all colors are plain longs, swapping two
     * arguments still compiles. ColorKt passes everything by position; for example its 6th
     * argument lands in buttonFocusedContainerColor.
     */
    public ARColors(final long background,
                    final long onBackground,
                    final long regularText,
                    final long pageTitleText,
                    final long imagePlaceholderText,
                    final long buttonFocusedContainerColor,
                    final long buttonFocusedContentColor,
                    final long buttonUnfocusedContainerColor,
                    final long buttonUnfocusedContentColor,
                    final long buttonIconColor,
                    final long acceptButton,
                    final long declineButton,
                    final long subdued,
                    final long progressIndicator,
                    final long primary,
                    final long onPrimary,
                    final long primaryContainer,
                    final long onPrimaryContainer,
                    final long secondary,
                    final long onSecondary,
                    final long secondaryContainer,
                    final long onSecondaryContainer,
                    final long onSecondaryContainerFocused,
                    final long tertiary,
                    final long onTertiary,
                    final long tertiaryContainer,
                    final long onTertiaryContainer,
                    final long surfaceTint,
                    final long error,
                    final long onError,
                    final long errorContainer,
                    final long outline,
                    final long scrim,
                    final boolean isLight) {
        // These assignments read only parameters, so their order does not matter, and the Material
        // scheme below is also built from the parameters rather than from the fields.
        this.background = background;
        this.onBackground = onBackground;
        this.regularText = regularText;
        this.pageTitleText = pageTitleText;
        this.imagePlaceholderText = imagePlaceholderText;
        this.buttonFocusedContainerColor = buttonFocusedContainerColor;
        this.buttonFocusedContentColor = buttonFocusedContentColor;
        this.buttonUnfocusedContainerColor = buttonUnfocusedContainerColor;
        this.buttonUnfocusedContentColor = buttonUnfocusedContentColor;
        this.buttonIconColor = buttonIconColor;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.subdued = subdued;
        this.progressIndicator = progressIndicator;
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.primaryContainer = primaryContainer;
        this.onPrimaryContainer = onPrimaryContainer;
        this.secondary = secondary;
        this.onSecondary = onSecondary;
        this.secondaryContainer = secondaryContainer;
        this.onSecondaryContainer = onSecondaryContainer;
        this.onSecondaryContainerFocused = onSecondaryContainerFocused;
        this.tertiary = tertiary;
        this.onTertiary = onTertiary;
        this.tertiaryContainer = tertiaryContainer;
        this.onTertiaryContainer = onTertiaryContainer;
        // Surface colors mirror the background colors
        this.surface = background;
        this.onSurface = onBackground;
        this.surfaceTint = surfaceTint;
        this.error = error;
        this.onError = onError;
        this.errorContainer = errorContainer;
        this.outline = outline;
        this.scrim = scrim;
        this.isLight = isLight;
        // Material 3 scheme built from these colors; the remaining slots are left unspecified
        this.material = ARColorSchemes.materialColorScheme(
                primary,
                onPrimary,
                primaryContainer,
                onPrimaryContainer,
                primary,
                secondary,
                onSecondary,
                secondaryContainer,
                onSecondaryContainer,
                tertiary,
                onTertiary,
                tertiaryContainer,
                onTertiaryContainer,
                background,
                onBackground,
                background,
                onBackground,
                background,
                onBackground,
                surfaceTint,
                background,
                onBackground,
                error,
                onError,
                errorContainer,
                onBackground,
                outline,
                outline,
                scrim,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
        );
    }

    /**
     * Returns true at once for the same reference, then compares the 35 color fields one at a time
     * with Color.equals_impl0, returning false at the first mismatch. It ends with isLight, so two
     * palettes with identical colors but different isLight values are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // because the class is final, this test accepts only ARColors itself.
        if (!(other instanceof ARColors)) return false;

        ARColors that = (ARColors) other;

        if (!Color.equals_impl0(this.background, that.background)) return false;
        if (!Color.equals_impl0(this.onBackground, that.onBackground)) return false;
        if (!Color.equals_impl0(this.regularText, that.regularText)) return false;
        if (!Color.equals_impl0(this.pageTitleText, that.pageTitleText)) return false;
        if (!Color.equals_impl0(this.imagePlaceholderText, that.imagePlaceholderText)) return false;
        if (!Color.equals_impl0(this.buttonFocusedContainerColor, that.buttonFocusedContainerColor)) return false;
        if (!Color.equals_impl0(this.buttonFocusedContentColor, that.buttonFocusedContentColor)) return false;
        if (!Color.equals_impl0(this.buttonUnfocusedContainerColor, that.buttonUnfocusedContainerColor)) return false;
        if (!Color.equals_impl0(this.buttonUnfocusedContentColor, that.buttonUnfocusedContentColor)) return false;
        if (!Color.equals_impl0(this.buttonIconColor, that.buttonIconColor)) return false;
        if (!Color.equals_impl0(this.acceptButton, that.acceptButton)) return false;
        if (!Color.equals_impl0(this.declineButton, that.declineButton)) return false;
        if (!Color.equals_impl0(this.subdued, that.subdued)) return false;
        if (!Color.equals_impl0(this.progressIndicator, that.progressIndicator)) return false;
        if (!Color.equals_impl0(this.primary, that.primary)) return false;
        if (!Color.equals_impl0(this.onPrimary, that.onPrimary)) return false;
        if (!Color.equals_impl0(this.primaryContainer, that.primaryContainer)) return false;
        if (!Color.equals_impl0(this.onPrimaryContainer, that.onPrimaryContainer)) return false;
        if (!Color.equals_impl0(this.secondary, that.secondary)) return false;
        if (!Color.equals_impl0(this.onSecondary, that.onSecondary)) return false;
        if (!Color.equals_impl0(this.secondaryContainer, that.secondaryContainer)) return false;
        if (!Color.equals_impl0(this.onSecondaryContainer, that.onSecondaryContainer)) return false;
        if (!Color.equals_impl0(this.onSecondaryContainerFocused, that.onSecondaryContainerFocused))
            return false;
        if (!Color.equals_impl0(this.tertiary, that.tertiary)) return false;
        if (!Color.equals_impl0(this.onTertiary, that.onTertiary)) return false;
        if (!Color.equals_impl0(this.tertiaryContainer, that.tertiaryContainer)) return false;
        if (!Color.equals_impl0(this.onTertiaryContainer, that.onTertiaryContainer)) return false;
        if (!Color.equals_impl0(this.surface, that.surface)) return false;
        if (!Color.equals_impl0(this.onSurface, that.onSurface)) return false;
        if (!Color.equals_impl0(this.surfaceTint, that.surfaceTint)) return false;
        if (!Color.equals_impl0(this.error, that.error)) return false;
        if (!Color.equals_impl0(this.onError, that.onError)) return false;
        if (!Color.equals_impl0(this.errorContainer, that.errorContainer)) return false;
        if (!Color.equals_impl0(this.outline, that.outline)) return false;
        if (!Color.equals_impl0(this.scrim, that.scrim)) return false;
        return this.isLight == that.isLight;
    }


    /**
     * Folds the same fields in the same order as equals, so objects that equals accepts get the
     * same hash. It starts from the hash of background, and each later line computes result = 31 *
     * result + hash(field). For example, if the first two fields hashed to 1 and 2, the result
     * after two steps would be 31 * 1 + 2 = 33. Overflow wraps around, as Java int arithmetic
     * defines, so large hashes stay valid. material is not hashed, which matches equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = Color.hashCode_impl(background);
        result = prime * result + Color.hashCode_impl(onBackground);
        result = prime * result + Color.hashCode_impl(regularText);
        result = prime * result + Color.hashCode_impl(pageTitleText);
        result = prime * result + Color.hashCode_impl(imagePlaceholderText);
        result = prime * result + Color.hashCode_impl(buttonFocusedContainerColor);
        result = prime * result + Color.hashCode_impl(buttonFocusedContentColor);
        result = prime * result + Color.hashCode_impl(buttonUnfocusedContainerColor);
        result = prime * result + Color.hashCode_impl(buttonUnfocusedContentColor);
        result = prime * result + Color.hashCode_impl(buttonIconColor);
        result = prime * result + Color.hashCode_impl(acceptButton);
        result = prime * result + Color.hashCode_impl(declineButton);
        result = prime * result + Color.hashCode_impl(subdued);
        result = prime * result + Color.hashCode_impl(progressIndicator);
        result = prime * result + Color.hashCode_impl(primary);
        result = prime * result + Color.hashCode_impl(onPrimary);
        result = prime * result + Color.hashCode_impl(primaryContainer);
        result = prime * result + Color.hashCode_impl(onPrimaryContainer);
        result = prime * result + Color.hashCode_impl(secondary);
        result = prime * result + Color.hashCode_impl(onSecondary);
        result = prime * result + Color.hashCode_impl(secondaryContainer);
        result = prime * result + Color.hashCode_impl(onSecondaryContainer);
        result = prime * result + Color.hashCode_impl(onSecondaryContainerFocused);
        result = prime * result + Color.hashCode_impl(tertiary);
        result = prime * result + Color.hashCode_impl(onTertiary);
        result = prime * result + Color.hashCode_impl(tertiaryContainer);
        result = prime * result + Color.hashCode_impl(onTertiaryContainer);
        result = prime * result + Color.hashCode_impl(surface);
        result = prime * result + Color.hashCode_impl(onSurface);
        result = prime * result + Color.hashCode_impl(surfaceTint);
        result = prime * result + Color.hashCode_impl(error);
        result = prime * result + Color.hashCode_impl(onError);
        result = prime * result + Color.hashCode_impl(errorContainer);
        result = prime * result + Color.hashCode_impl(outline);
        result = prime * result + Color.hashCode_impl(scrim);
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (isLight ? 1231 : 1237);
        return result;
    }

    /**
     * Produces ARColors(name=value, ...) with each color formatted by Color.toString_impl and
     * isLight printed as true or false. Fields appear in constructor order, with surface and
     * onSurface inserted before surfaceTint; material is left out.
     */
    @Override
    public String toString() {
        return "ARColors(" +
                "background=" + Color.toString_impl(background) +
                ", onBackground=" + Color.toString_impl(onBackground) +
                ", regularText=" + Color.toString_impl(regularText) +
                ", pageTitleText=" + Color.toString_impl(pageTitleText) +
                ", imagePlaceholderText=" + Color.toString_impl(imagePlaceholderText) +
                ", buttonFocusedContainerColor=" + Color.toString_impl(buttonFocusedContainerColor) +
                ", buttonFocusedContentColor=" + Color.toString_impl(buttonFocusedContentColor) +
                ", buttonUnfocusedContainerColor=" + Color.toString_impl(buttonUnfocusedContainerColor) +
                ", buttonUnfocusedContentColor=" + Color.toString_impl(buttonUnfocusedContentColor) +
                ", buttonIconColor=" + Color.toString_impl(buttonIconColor) +
                ", acceptButton=" + Color.toString_impl(acceptButton) +
                ", declineButton=" + Color.toString_impl(declineButton) +
                ", subdued=" + Color.toString_impl(subdued) +
                ", progressIndicator=" + Color.toString_impl(progressIndicator) +
                ", primary=" + Color.toString_impl(primary) +
                ", onPrimary=" + Color.toString_impl(onPrimary) +
                ", primaryContainer=" + Color.toString_impl(primaryContainer) +
                ", onPrimaryContainer=" + Color.toString_impl(onPrimaryContainer) +
                ", secondary=" + Color.toString_impl(secondary) +
                ", onSecondary=" + Color.toString_impl(onSecondary) +
                ", secondaryContainer=" + Color.toString_impl(secondaryContainer) +
                ", onSecondaryContainer=" + Color.toString_impl(onSecondaryContainer) +
                ", onSecondaryContainerFocused=" + Color.toString_impl(onSecondaryContainerFocused) +
                ", tertiary=" + Color.toString_impl(tertiary) +
                ", onTertiary=" + Color.toString_impl(onTertiary) +
                ", tertiaryContainer=" + Color.toString_impl(tertiaryContainer) +
                ", onTertiaryContainer=" + Color.toString_impl(onTertiaryContainer) +
                ", surface=" + Color.toString_impl(surface) +
                ", onSurface=" + Color.toString_impl(onSurface) +
                ", surfaceTint=" + Color.toString_impl(surfaceTint) +
                ", error=" + Color.toString_impl(error) +
                ", onError=" + Color.toString_impl(onError) +
                ", errorContainer=" + Color.toString_impl(errorContainer) +
                ", outline=" + Color.toString_impl(outline) +
                ", scrim=" + Color.toString_impl(scrim) +
                ", isLight=" + isLight +
                ")";
    }
}
