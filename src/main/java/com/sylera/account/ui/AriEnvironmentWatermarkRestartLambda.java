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
public final class AriEnvironmentWatermarkKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int classId;
    public final Environment environment;
    public final Modifier modifier;

    /**
     * The parameter i is not stored anywhere.
     */
    public AriEnvironmentWatermarkKt$$ExternalSyntheticLambda0(Environment environment, Modifier modifier, int i, int classId) {
        this.classId = classId;
        this.environment = environment;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        int classId = this.classId;
        Unit unitInstance = Unit.INSTANCE;
        Modifier modifier = this.modifier;
        Environment environment = this.environment;
        Composer composerImpl = (Composer) composer;
        // Both branches make the same call, so classId does not change the behaviour.
        switch (classId) {
            case 0:
                // The changed flags are rebuilt from 1 instead of reusing the incoming value; the
                // changed argument is ignored.
                AriEnvironmentWatermarkKt.AriEnvironmentWatermark(environment, modifier, composerImpl, Updater.updateChangedFlags(1), 0);
                return unitInstance;
            default:
                AriEnvironmentWatermarkKt.AriEnvironmentWatermark(environment, modifier, composerImpl, Updater.updateChangedFlags(1), 0);
                return unitInstance;
        }
    }
}
