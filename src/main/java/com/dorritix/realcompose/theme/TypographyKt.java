/*
 * Builds the app's Material Typography once, at class initialization, from two bold,
 * default-family TextStyles made by ARTypographies.textStyle, with sp values from
 * LifecyclesKt.getSp. ThemeKt uses the result as its default typography.
 */
package com.dorritix.realcompose.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import standin.androidx.compose.ui.text.font.FontFamily;
import standin.androidx.compose.ui.text.font.FontWeight;

import standin.coil3.util.LifecyclesKt;

public abstract class TypographyKt {
    // Default Font Size = 24sp, Line height = 32sp
    // Title Font Size = 40sp, Line height = 40sp

    private static final TextStyle defaultTypography = ARTypographies.textStyle(LifecyclesKt.getSp(24), FontWeight.Bold, FontFamily.Default, LifecyclesKt.getSp(0.5), LifecyclesKt.getSp(32));
    private static final TextStyle bigText = ARTypographies.textStyle(LifecyclesKt.getSp(40), FontWeight.Bold, FontFamily.Default, LifecyclesKt.getSp(0.5), LifecyclesKt.getSp(40));

    /**
     * bigText is passed first and defaultTypography second.
     */
    public static final Typography Typography = ARTypographies.typography(bigText, defaultTypography);
}
