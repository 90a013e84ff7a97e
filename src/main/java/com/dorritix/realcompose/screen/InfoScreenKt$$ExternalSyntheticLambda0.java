package com.dorritix.realcompose.screen;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for the info screen composable.
 */
public final class InfoScreenKt$$ExternalSyntheticLambda0 implements Function2 {
    public final ImageVector f$0;
    public final String f$1;
    public final String f$2;
    public final long f$3;
    public final long f$4;
    public final Function0 f$5;

    /**
     * The changed argument is not kept; restart passes fixed flags.
     */
    public InfoScreenKt$$ExternalSyntheticLambda0(ImageVector imageVector, String title, String message, long primaryColor, long secondaryColor, Function0 action, int changed) {
        this.f$0 = imageVector;
        this.f$1 = title;
        this.f$2 = message;
        this.f$3 = primaryColor;
        this.f$4 = secondaryColor;
        this.f$5 = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Re-invokes the info screen with captured values and changed flags derived from 1, so
        // earlier stability information is not reused.
        InfoScreenKt.InfoScreen(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, $composer, Updater.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
