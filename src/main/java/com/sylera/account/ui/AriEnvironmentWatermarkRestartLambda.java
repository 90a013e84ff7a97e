/*
 * Lets Compose restart the AriEnvironmentWatermark composable by holding its environment and
 * modifier arguments. On each call, invoke receives the Composer and forwards the captured values
 * along with freshly computed changed flags.
 */
package com.sylera.account.ui;

import androidx.compose.runtime.Composer;

import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.dorritix.environmentbridge.Environment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda that redraws the environment watermark.
 */
public final class AriEnvironmentWatermarkRestartLambda implements Function2 {
    public final int classId;
    public final Environment environment;
    public final Modifier modifier;

    /**
     * The changed flags are not stored anywhere.
     */
    public AriEnvironmentWatermarkRestartLambda(Environment environment, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.environment = environment;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // Both branches make the identical call, so classId does not change the result.
        switch (classId) {
            case 0:
                // The changed argument of invoke is not used; the flags always come from
                // updateChangedFlags(1), and the last argument is always 0.
                AriEnvironmentWatermarkKt.AriEnvironmentWatermark(environment, modifier, (Composer) composer, Updater.updateChangedFlags(1), 0);
                return Unit.INSTANCE;
            default:
                AriEnvironmentWatermarkKt.AriEnvironmentWatermark(environment, modifier, (Composer) composer, Updater.updateChangedFlags(1), 0);
                return Unit.INSTANCE;
        }
    }
}
