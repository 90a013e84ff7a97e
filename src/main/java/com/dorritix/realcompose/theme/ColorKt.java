/*
 * Defines the app's two palettes, DarkColors and LightColors, as static ARColors built once when
 * the class is initialized. Two dark-palette values, background and secondaryContainer, depend on
 * EnvironmentKt.isNavigatorDevice(). That check is read through private helpers during
 * initialization only, so the dark palette keeps whatever the check returned at that moment.
 */
package com.dorritix.realcompose.theme;

import standin.androidx.compose.ui.graphics.Brush;
import standin.androidx.compose.ui.graphics.Color;

import com.dorritix.common.EnvironmentKt;

public abstract class ColorKt {
    /**
     * Must stay declared above DarkColors. Static fields initialize in textual order, and
     * getDarkBackgroundColor reads this field while DarkColors is being built, so moving it below
     * would make it read 0L.
     */
    public static final long darkBackgroundNavigator = Brush.Color(0xFF252525L);

    /**
     * Arguments follow the ARColors constructor order, ending with isLight false. The dark and
     * light palettes pass the same values for buttonIconColor, acceptButton, declineButton,
     * subdued and secondary.
     */
    public static final ARColors DarkColors = new ARColors(
            getDarkBackgroundColor(),
            Color.White,
            Color.White,
            Color.White,
            Color.White,
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF3B3A3AL),
            Brush.Color(0xFF3B3A3AL),
            Brush.Color(0xFFFAFAFAL),
            Brush.Color(0xFFE9A165L),
            Brush.Color(0xFF6BB700L),
            Brush.Color(0xFFDB4A4AL),
            Brush.Color(0xFF969696L),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Brush.Color(0xFF00AAB9L),
            Color.White,
            getDarkSecondaryContainerColor(),
            Color.White,
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Color.White,
            Color.Black,
            false
    );

    /**
     * isLight is true here, and, unlike the dark palette, no argument depends on the device check.
     */
    public static final ARColors LightColors = new ARColors(
            Color.White,
            Color.Black,
            Brush.Color(0xFF272727L),
            Brush.Color(0xFF272727L),
            Color.White,
            Brush.Color(0xFF3B3A3AL),
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF3B3A3AL),
            Brush.Color(0xFFE9A165L),
            Brush.Color(0xFF6BB700L),
            Brush.Color(0xFFDB4A4AL),
            Brush.Color(0xFF969696L),
            Brush.Color(0xFF272727L),
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF272727L),
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF272727L),
            Brush.Color(0xFF00AAB9L),
            Brush.Color(0xFF272727L),
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF272727L),
            Color.White,
            Brush.Color(0xFFF2F2F2L),
            Color.Black,
            Brush.Color(0xFFF2F2F2L),
            Color.Black,
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFFF2F2F2L),
            Color.Black,
            Brush.Color(0xFFF2F2F2L),
            Brush.Color(0xFF272727L),
            Color.White,
            true
    );

    /**
     * Private and called only from the DarkColors initializer, so it runs once per class
     * initialization.
     */
    private static long getDarkBackgroundColor(){
        return EnvironmentKt.isNavigatorDevice() ? darkBackgroundNavigator : Color.Black;
    }

    /**
     * Same one-time device check as getDarkBackgroundColor, used for the 21st argument,
     * secondaryContainer.
     */
    private static long getDarkSecondaryContainerColor(){
        return EnvironmentKt.isNavigatorDevice() ? Brush.Color(0xFF3B3A3AL) : Brush.Color(0xFF272727L);
    }
}
