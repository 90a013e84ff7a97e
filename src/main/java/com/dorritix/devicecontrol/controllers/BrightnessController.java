package com.dorritix.devicecontrol.controllers;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

import kotlin.math.MathKt;

/**
 * This utility object provides functions for brightness conversion.
 *
 * It functions as a wrapper around the complicated logic of the system brightness settings.
 */
public abstract class BrightnessController {

    public static final KmLog log = KmLogKt.logging(null);

    /**
     * Returns a user level from 1 to 10; a missing setting is rethrown unchecked as
     * SettingNotFoundException.
     */
    public static int getDeviceBrightnessLevel(ContentResolver contentResolver) {
        try {
            int systemBrightness = Settings.System.getInt(contentResolver, "screen_brightness");
            // Some devices store the brightness gamma-encoded, in which case the gamma based formula is used.
            boolean isGammaBrightness = isGammaBrightnessEnabled(contentResolver);
            // Only used in the debug log; the returned value is computed separately below.
            int brightnessPercentage = MathKt.roundToInt(systemBrightness * 100.f / 254f);
            if (KmLogging.INSTANCE.isLoggingDebug()) {
                log.debugApi(log.getTagName(), "System Brightness value: " + systemBrightness + " = " + brightnessPercentage + "% isGammaBrightnessEnabled: " + isGammaBrightness);
            }
            // Linear case: system value 1 gives level 1, 255 gives round(254/254*9+1) = 10, 128
            // gives round(127/254*9+1) = 6.
            return isGammaBrightness
                    ? gammaBrightnessToLevel(systemBrightness - 1)
                    : MathKt.roundToInt((systemBrightness - 1.0F) / SYSTEM_BRIGHTNESS_MAX * USER_CHOOSABLE_BRIGHTNESS_LEVELS + BRIGHTNESS_MIN);
        } catch (Settings.SettingNotFoundException e) {
            // rethrown without declaring the checked exception
            throw sneakyThrow(e);
        }
    }

    /**
     * Convert a gamma-encoded system brightness value to a user brightness level.
     *
     * @param gammaBrightnessLevel screen brightness value
     *
     * @return user brightness level, starting at BRIGHTNESS_MIN
     */
    private static int gammaBrightnessToLevel(int gammaBrightnessLevel) {
        // map the system brightness to [0, BRIGHTNESS_ON]
        float gammaBrightness = gammaBrightnessLevel / SYSTEM_BRIGHTNESS_MAX * BRIGHTNESS_ON;

        // Below GAMMA_SPACE_MAX the square-root branch applies, above it the logarithmic one;
        // gammaBrightness spans 0 to 12.
        int res = MathKt.roundToInt(
                // multiplication with the fixed point size effectively transforms the result into fixed-point numbers
                (
                        gammaBrightness <= GAMMA_SPACE_MAX ?
                                (float) Math.sqrt(gammaBrightness) * R :
                                (float) Math.log(gammaBrightness - B) * A + C
                ) * GAMMA_BRIGHTNESS_MAX + GAMMA_BRIGHTNESS_MIN
        );

        // scale the fixed-point value to the user choosable levels
        return MathKt.roundToInt(
                (res - GAMMA_BRIGHTNESS_MIN) / (float) GAMMA_BRIGHTNESS_MAX * USER_CHOOSABLE_BRIGHTNESS_LEVELS + BRIGHTNESS_MIN
        );
    }

    /**
     * Convert a user brightness level to the gamma-encoded system brightness value, the inverse of
     * gammaBrightnessToLevel.
     */
    public static int levelToGammaBrightness(int level) {
        float gamma = (level - BRIGHTNESS_MIN) / (float) USER_CHOOSABLE_BRIGHTNESS_LEVELS;
        double gammaBrightness = gamma <= Math.sqrt(GAMMA_SPACE_MAX) * R ? Math.pow(gamma / R, 2) : Math.exp((gamma - C) / A) + B;
        return (int) Math.round(gammaBrightness / BRIGHTNESS_ON * SYSTEM_BRIGHTNESS_MAX) + 1;
    }

    /**
     * @return true if the device uses Gamma brightness levels
     */
    public static boolean isGammaBrightnessEnabled(ContentResolver contentResolver) throws Settings.SettingNotFoundException {
        // Known models fix the mode; other models fall back to the brightness-mode setting.
        String model = Build.MODEL;
        if (model != null) {
            switch (model) {
                case "T1100G":
                case "T1100S":
                case "T1200G":
                case "A31G": // older Arc3
                case "T21G": // Navigator 500 and 520 devices (or some of them) have this MODEL
                    return false;
                case "T21S": // Navigator Z1
                    // Gamma mode is always on
                    return true;
            }
        }
        // Gamma mode is on if Screen Brightness Mode value set to "Automatic"
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the declared
        // return value is never produced.
        throw (T) thrown;
    }

    /**
     * Brightness values are offset by one, so 1..255 maps to 0..254 here.
     */
    private static final float SYSTEM_BRIGHTNESS_MAX = 254f;
    private static final float GAMMA_SPACE_MAX = 1f;
    private static final float R = .5f;
    private static final float A = .17883277f;
    private static final float B = .28466892f;
    private static final float C = .5599107f;
    private static final int BRIGHTNESS_ON = 12;
    private static final int USER_CHOOSABLE_BRIGHTNESS_LEVELS = 9;
    private static final int BRIGHTNESS_MIN = 1;
    private static final int GAMMA_BRIGHTNESS_MIN = 0;
    /**
     * Gamma results are scaled to 0..65535 before being reduced to user levels, to keep precision
     * through rounding.
     */
    private static final int FIXED_POINT_SIZE = 65535;
    private static final int GAMMA_BRIGHTNESS_MAX = FIXED_POINT_SIZE - GAMMA_BRIGHTNESS_MIN;
}
