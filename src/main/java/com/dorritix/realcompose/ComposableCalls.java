/*
 * Gives Java code one static entry point for each of several composables from the kit and the app.
 * Each method passes its arguments on in the same order to the function's Java form, with the
 * composer and the changed flags last. Colours and text units arrive as packed longs and are
 * passed on unchanged. Where the target also takes a defaults mask, ARText passes on the caller's
 * mask and the others pass zero. ContextualFlowRow is the one call that converts its arguments,
 * and it does so on the way through.
 */
package com.dorritix.realcompose;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.text.font.FontWeight;

import com.dorritix.realcompose.scrollbar.VerticalScrollbarKt;
import com.sylera.ari.ChatState;
import com.sylera.ari.ConnectionState;
import com.sylera.ari.OngoingTranscript;
import com.sylera.ari.ui.component.ContextualFlowRowKt;
import com.sylera.ari.ui.layout.email.EmailConfirmActionLayoutKt;
import com.sylera.ari.ui.screen.DialogWithAriScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.collections.immutable.ImmutableList;

/**
 * The kit's composables in the form the compiled restart lambdas call them: every argument as the
 * Compose compiler passes it (colours and units as packed longs), then the composer and the changed
 * flags.
 */
public final class ComposableCalls {
    /**
     * Only the static methods are used; the class is never created.
     */
    private ComposableCalls() {
    }

    /**
     * The caller's defaults mask goes through unchanged, so any bit set in it still makes ARText
     * use its own default for that parameter.
     */
    public static void ARText(String text, Modifier modifier, FontWeight fontWeight, long color, long lineHeight,
            long fontSize, int fontStyle, long letterSpacing, int textAlign, Composer composer, int changed, int defaults) {
        ARTextKt.ARText(text, modifier, fontWeight, color, lineHeight, fontSize, fontStyle, letterSpacing, textAlign,
                composer, changed, defaults);
    }

    /**
     * The defaults mask is zero, so lines and the other optional parameters take the values given
     * here, not AutoScrollText's own defaults.
     */
    public static void AutoScrollText(String text, AutoScrollTextHeightSpec heightSpec, Modifier modifier, FontWeight fontWeight,
            long color, long textSize, long lineHeight, long letterSpacing, int lines, Composer composer, int changed) {
        AutoScrollTextKt.AutoScrollText(text, heightSpec, modifier, fontWeight, color, textSize, lineHeight, letterSpacing,
                lines, composer, changed, 0);
    }

    /**
     * items must really be an ImmutableList, or the cast throws ClassCastException. Each spacing
     * is unpacked to its plain float, so 8.dp arrives as 8f.
     */
    public static void ContextualFlowRow(List<?> items, Modifier modifier, int maxLines, Dp horizontalSpacing,
            Dp verticalSpacing, Composer composer, int changed) {
        ContextualFlowRowKt.ContextualFlowRow((ImmutableList) items, modifier, maxLines, horizontalSpacing.getValue(),
                verticalSpacing.getValue(), composer, changed, 0);
    }

    /**
     * content is a raw Function3 that takes the box scope, the composer and the changed flags.
     * There is no defaults mask here, so every argument must be given.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void ARAppContainer(Modifier modifier, boolean enabled, Function3 content, Composer composer, int changed) {
        ARAppContainerKt.ARAppContainer(modifier, enabled, content, composer, changed);
    }

    /**
     * Every optional argument is passed in, borderColor and contentPadding included, followed by
     * the composer, changed and two zeros.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void NavigableButton_zkGwlcM(Function0 onClick, FocusRequester focusRequester, Modifier modifier, long containerColor,
            long contentColor, long disabledContainerColor, long disabledContentColor, long accentColor, long borderColor,
            Shape shape, PaddingValuesImpl contentPadding, Composer composer, int changed) {
        NavigableButtonKt.NavigableButton(onClick, focusRequester, modifier, containerColor, contentColor, disabledContainerColor,
                disabledContentColor, accentColor, borderColor, shape, contentPadding, composer, changed, 0, 0);
    }

    /**
     * Passes on the chat and connection state, the spoken text and the live transcript. There is
     * no defaults mask, so all four must be given.
     */
    public static void DialogWithAriScreenInternal(ChatState chatState, ConnectionState connectionState, String botSpokenText,
            OngoingTranscript userTranscription, Composer composer, int changed) {
        DialogWithAriScreenKt.DialogWithAriScreenInternal(chatState, connectionState, botSpokenText, userTranscription, composer,
                changed);
    }

    public static void ResultContent(int textRes, Modifier modifier, Composer composer, int changed) {
        EmailConfirmActionLayoutKt.ResultContent(textRes, modifier, composer, changed);
    }

    /**
     * state is the receiver of the ScrollToPageEffect extension, so its Java form takes it as the
     * first argument.
     */
    public static void ScrollToPageEffect(ScrollState state, int page, Composer composer, int changed) {
        VerticalScrollbarKt.ScrollToPageEffect(state, page, composer, changed);
    }
}
