/*
 * Strips control, format and separator characters from model text and exposes a narrower pattern
 * for hidden characters.
 */
package com.sylera.ari.apptools;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class PlainModelTextKt {
    public static final Regex HIDDEN_TEXT;
    public static final Regex MODEL_TEXT_NOISE;

    static {
        Regex regex = new Regex("[\\p{Cntrl}\\p{Cf}\\p{Z}]+");
        MODEL_TEXT_NOISE = regex;
        // Matches a single format character, or a control character other than newline and tab.
        HIDDEN_TEXT = new Regex("[\\p{Cf}]|[\\p{Cntrl}&&[^\\n\\t]]");
    }

    public static final String plainModelText(String text) {
        text.getClass();

        // Collapse control, format and separator runs into single spaces.
        return StringsKt.trim(MODEL_TEXT_NOISE.replace(text, " ")).toString();
    }
}
