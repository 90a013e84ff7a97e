/*
 * Fixes the measurements for each button size: height, text style, inner padding and the gap
 * beside an icon, all in dp. Callers read the fields off a constant, and nothing is computed at
 * run time.
 */
package com.sylera.ari.ui.model.component;

import standin.androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.ui.text.TextStyle;

import com.sylera.ari.ui.AriTypographyTokens;

public enum ButtonSize {
    /**
     * Padding is 16 on each side and 7.5 top and bottom, so 36 − 2 × 7.5 = 21 of the height is
     * left for content.
     */
    Regular(
            /* height= */ 36,
            /* textStyle= */ AriTypographyTokens.ParagraphSmallBold,
            /* contentPadding= */ new PaddingValuesImpl(16, 7.5f, 16, 7.5f),
            /* iconPadding= */ 8
    ),

    Large(
            /* height= */ 40,
            /* textStyle= */ AriTypographyTokens.ParagraphSmallBold,
            /* contentPadding= */ new PaddingValuesImpl(24, 9.5f, 24, 9.5f),
            /* iconPadding= */ 8
    ),

    Small(
            /* height= */ 32,
            /* textStyle= */ AriTypographyTokens.ParagraphSmallBold,
            /* contentPadding= */ new PaddingValuesImpl(12, 5.5f, 12, 5.5f),
            /* iconPadding= */ 6
    ),

    /**
     * Mini is the only size using the mini text style; its padding of 3 top and bottom leaves 24 −
     * 6 = 18 for content.
     */
    Mini(
            /* height= */ 24,
            /* textStyle= */ AriTypographyTokens.ParagraphMiniBold,
            /* contentPadding= */ new PaddingValuesImpl(8, 3f, 8, 3f),
            /* iconPadding= */ 6
    );

    public final float height;
    public final TextStyle textStyle;
    public final PaddingValuesImpl contentPadding;
    public final float iconPadding;

    ButtonSize(float height, TextStyle textStyle, PaddingValuesImpl contentPadding, float iconPadding) {
        this.height = height;
        this.textStyle = textStyle;
        this.contentPadding = contentPadding;
        this.iconPadding = iconPadding;
    }
}
