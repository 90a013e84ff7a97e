package com.dorritix.realcompose;

import android.util.DisplayMetrics;

import androidx.compose.foundation.CanvasKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Thread_jvmKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.DensityImpl;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

public abstract class SetScaledContentKt {
    public static final KmLog log = KmLogKt.logging(null);

    /**
     * Provides a rescaled Density to content so layouts size as on a 1920 px, 280 dpi screen.
     */
    public static final void Scaled(DisplayMetrics metrics, ComposableLambdaImpl content, ComposerImpl $composer, int $changed) {
        $composer.startRestartGroup(298163877);
        // Bits 4 or 2 mark metrics changed or unchanged, 32 or 16 the same for content.
        int i2 = ($composer.changedInstance(metrics) ? 4 : 2) | $changed | ($composer.changedInstance(content) ? 32 : 16);
        // Work is skipped only when both arguments are unchanged and the group may be skipped.
        if ($composer.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            float screenWidthUnscaled = metrics.widthPixels;
            float density = metrics.densityDpi;
            // Scale so the screen behaves like a 1920 px wide display at 280 dpi
            float scalePerDpi = (screenWidthUnscaled * 280.0f) / (1920 * density);
            if (KmLogging.isLoggingDebug) {
                KmLog.debugApi(log.tagName, "Screen width " + screenWidthUnscaled + ", density = " + density + ", setting scale " + scalePerDpi);
            }
            StaticProvidableCompositionLocal localDensity = CompositionLocalsKt.LocalDensity;
            float displayDensity = metrics.density;
            // Font scale keeps the user's text-size ratio independent of the new density.
            float fontScale = metrics.scaledDensity / displayDensity;
            // Density becomes scalePerDpi times the system density, so dp values shrink or grow
            // with screen width.
            Updater.CompositionLocalProvider(localDensity.defaultProvidedValue$runtime(new DensityImpl(scalePerDpi * displayDensity, fontScale)),
                    Thread_jvmKt.rememberComposableLambda(-770600475,
                    new ARAppContainerKt$$ExternalSyntheticLambda2(content, 2, (byte) 0), $composer), $composer, 56);
        } else {
            $composer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers the restart so recomposition calls Scaled again with the same arguments.
            endRestartGroup.block = new CanvasKt$$ExternalSyntheticLambda0(metrics, content, $changed, 15);
        }
    }
}
