package com.dorritix.realcompose.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import coil3.util.LifecyclesKt;

public abstract class TypographyKt {
    // Default Font Size = 24sp, Line height = 32sp
    // Title Font Size = 40sp, Line height = 40sp

    private static final TextStyle defaultTypography = new TextStyle(LifecyclesKt.getSp(24), FontWeight.Bold, FontFamily.Default, LifecyclesKt.getSp(0.5), LifecyclesKt.getSp(32), 16645977);
    /**
     * Title text: 40sp bold with line height equal to size, so lines sit with no extra gap.
     */
    private static final TextStyle bigText = new TextStyle(LifecyclesKt.getSp(40), FontWeight.Bold, FontFamily.Default, LifecyclesKt.getSp(0.5), LifecyclesKt.getSp(40), 16645977);

    /**
     * Only two styles are given; the mask leaves every other Typography slot at the Material
     * default.
     */
    public static final Typography Typography = new Typography(bigText, defaultTypography, 32191);
}
