package com.dorritix.realcompose;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import com.dorritix.realcompose.scrollbar.VerticalScrollbarKt;

/**
 * The kit's composables in the form the compiled restart lambdas call them: every argument as the
 * Compose compiler passes it (colours and units as packed longs), then the composer and the changed
 * flags.
 */
public final class ComposableCalls {
    private ComposableCalls() {
    }

    public static void ARText(String text, Modifier modifier, FontWeight fontWeight, long color, long lineHeight,
            long fontSize, int fontStyle, long letterSpacing, int textAlign, Composer composer, int changed, int defaults) {
        ARTextKt.ARText(text, modifier, fontWeight, color, lineHeight, fontSize, fontStyle, letterSpacing, textAlign,
                composer, changed, defaults);
    }

    public static void AutoScrollText(String text, AutoScrollTextHeightSpec heightSpec, Modifier modifier, FontWeight fontWeight,
            long color, long textSize, long lineHeight, long letterSpacing, int lines, Composer composer, int changed) {
        AutoScrollTextKt.AutoScrollText(text, heightSpec, modifier, fontWeight, color, textSize, lineHeight, letterSpacing,
                lines, composer, changed, 0);
    }

    public static void ScrollToPageEffect(ScrollState state, int page, Composer composer, int changed) {
        VerticalScrollbarKt.ScrollToPageEffect(state, page, composer, changed);
    }
}
