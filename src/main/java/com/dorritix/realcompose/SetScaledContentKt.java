/*
 * Composable wrapper that rescales density for its content. It reads the display metrics and
 * computes a factor that makes the screen's width behave like a fixed reference display. It logs
 * that factor when debug logging is on, then provides the scaled Density to everything composed
 * inside. When no argument has changed and recomposition allows skipping, the body is skipped and
 * the earlier output is kept.
 */
package com.dorritix.realcompose;

import android.util.DisplayMetrics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.DensityKt;

import kotlin.Unit;

import standin.androidx.compose.runtime.Updater;
import standin.androidx.compose.runtime.internal.Thread_jvmKt;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

public abstract class SetScaledContentKt {
    public static final KmLog log = KmLogKt.logging(null);

    public static final void Scaled(DisplayMetrics metrics, ComposableLambdaImpl content, Composer $composer, int $changed) {
        $composer.startRestartGroup(298163877);
        // Folds whether each argument changed into the caller's flags; the check below runs the
        // body only when something changed or skipping is not allowed.
        int flags = ($composer.changedInstance(metrics) ? 4 : 2) | $changed | ($composer.changedInstance(content) ? 32 : 16);
        if ($composer.shouldExecute((flags & 19) != 18, flags & 1)) {
            float screenWidthUnscaled = metrics.widthPixels;
            float density = metrics.densityDpi;
            // Scale so the screen behaves like a 1920 px wide display at 280 dpi
            float scalePerDpi = (screenWidthUnscaled * 280.0f) / (1920 * density);
            if (KmLogging.INSTANCE.isLoggingDebug()) {
                log.debugApi(log.getTagName(), "Screen width " + screenWidthUnscaled + ", density = " + density + ", setting scale " + scalePerDpi);
            }
            ProvidableCompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            float displayDensity = metrics.density;
            // Font scale is kept as the system's ratio of scaled to plain density, so the user's
            // text size setting survives the rescale; for example, 2.625 / 2.625 = 1.0.
            float fontScale = metrics.scaledDensity / displayDensity;
            // The provided density is the scale times the real density; for example, 0.375 * 2.625
            // = 0.984375, so on that screen one dp covers just under one pixel.
            Updater.CompositionLocalProvider(localDensity.provides(DensityKt.Density(scalePerDpi * displayDensity, fontScale)),
                    Thread_jvmKt.rememberComposableLambda(-770600475,
                    new ARAppContainerContentLambda(content, 2, (byte) 0), $composer), $composer, 56);
        } else {
            $composer.skipToGroupEnd();
        }
        // Registers a restart lambda so Compose can rerun only this call, with the same arguments,
        // when its scope is invalidated.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, changed) -> {
                Scaled(metrics, content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
