/*
 * Defines the app's shared colour tokens as packed colour longs, all built once by the static
 * initializer when the class first loads. Brush.Color turns each literal into a colour long, and
 * several locals are reused so that related tokens hold exactly the same value. Three tokens
 * (GeneralBackground, SurfaceMedium, OnSurfaceMedium) depend on EnvironmentKt.isNavigatorDevice().
 * That check is read only at class load, so tokens do not follow any later change in the
 * environment.
 */
package com.sylera.ari.ui;

import standin.androidx.compose.ui.graphics.Brush;

import com.dorritix.common.DeviceType;
import com.dorritix.common.Environment;
import com.dorritix.common.EnvironmentKt;
import com.dorritix.realcompose.theme.ColorKt;

public abstract class AriColorTokens {
    public static final long CardHigh;
    public static final long CardMedium;
    public static final long Ari1;
    public static final long Ari2;
    public static final long Ari3;
    public static final long GeneralBackground;
    public static final long GeneralDestructive;
    public static final long GeneralForeground;
    public static final long GeneralMutedForeground;
    public static final long GeneralPrimary;
    public static final long GeneralPrimaryForeground;
    public static final long OnSurfaceMedium;
    public static final long SurfaceMedium;
    public static final long UnofficialBorder3;
    public static final long UnofficialGhost;
    public static final long UnofficialGhostForeground;
    public static final long UnofficialOutline;

    static {
        long foreground = Brush.Color(4294638330L);
        GeneralForeground = foreground;
        long mutedForeground = Brush.Color(4288914339L);
        GeneralMutedForeground = mutedForeground;
        DeviceType deviceType = Environment.deviceType;
        long background;
        // On navigator devices the background comes from the shared theme's
        // darkBackgroundNavigator; on every other device it comes from a literal here.
        if (EnvironmentKt.isNavigatorDevice()) {
            background = ColorKt.darkBackgroundNavigator;
        } else {
            background = Brush.Color(4278190080L);
        }
        GeneralBackground = background;
        long primary = Brush.Color(4294309365L);
        GeneralPrimary = primary;
        GeneralPrimaryForeground = Brush.Color(4278848010L);
        Brush.Color(4280690214L);
        // Kept as a local so OnSurfaceMedium can reuse it below.
        long onSurfaceDefault = Brush.Color(4294309365L);
        GeneralDestructive = Brush.Color(4288561218L);
        long cardHigh = Brush.Color(4282400832L);
        CardHigh = cardHigh;
        long cardMedium = Brush.Color(4280690214L);
        CardMedium = cardMedium;
        Brush.Color(4279703319L);
        // SurfaceMedium reuses the card colour rather than its own literal: CardHigh on navigator
        // devices, CardMedium otherwise.
        SurfaceMedium = !EnvironmentKt.isNavigatorDevice() ? cardMedium : cardHigh;
        // OnSurfaceMedium follows the same device split: GeneralForeground on navigator devices,
        // onSurfaceDefault on the rest.
        OnSurfaceMedium = !EnvironmentKt.isNavigatorDevice() ? onSurfaceDefault : foreground;
        Brush.Color(4285756275L);
        UnofficialOutline = Brush.Color(234881023);
        UnofficialBorder3 = Brush.Color(4282400832L);
        UnofficialGhost = Brush.Color(16777215);
        UnofficialGhostForeground = Brush.Color(4293256677L);
        Brush.Color(4287621120L);
        Brush.Color(4294945348L);
        Brush.Color(4292561482L);
        Brush.Color(4283757297L);
        Ari1 = Brush.Color(4287121118L);
        Ari2 = Brush.Color(4291975062L);
        Ari3 = Brush.Color(4293501285L);
    }
}
