/*
 * Formats an Instant as a short weekday, day, month and time string for display in Compose. The
 * format follows the device's 12- or 24-hour setting and its first locale. The result is cached in
 * the composition slot table, so the formatter is only rebuilt when needed.
 */
package com.sylera.ari.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Composer$Companion;
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import android.text.format.DateFormat;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;


public abstract class DateTimeFormatKt {
    public static final ComposableLambdaImpl formattedDateTimeComposable = new ComposableLambdaImpl(2097099911, FormattedDateTimeKt.getFormattedDateTimeNow(), false);

    /**
     * Returns the cached string unless the instant changed or the slot is still empty.
     * rememberedValue and updateRememberedValue must run in this order within one composition.
     */
    public static final String rememberFormattedDateTime(Instant instant, Composer composer) {
        Object consume = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        boolean changed = composer.changed(instant);
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer$Companion.Empty) {
            // With the 24-hour setting, 14:07 renders as "14:07". Without it, the same time
            // renders as "02:07 PM".
            String pattern = DateFormat.is24HourFormat((Context) consume) ? "EEE dd MMM, HH:mm" : "EEE dd MMM, hh:mm a";
            // Uses the first entry of the configuration's locale list, which is the user's top
            // preferred locale.
            Locale locale = ((Context) consume).getResources().getConfiguration().getLocales().get(0);
            locale.getClass();
            // Times are shown in the device's default zone.
            DateTimeFormatter withZone = DateTimeFormatter.ofPattern(pattern, locale).withZone(ZoneId.systemDefault());
            rememberedValue = withZone.format(instant);
            composer.updateRememberedValue(rememberedValue);
        }
        String str = (String) rememberedValue;
        str.getClass();
        return str;
    }
}
