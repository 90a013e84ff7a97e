package com.dorritix.realcompose;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block that re-invokes the circular progress indicator with the captured arguments.
 */
public final class ARProgressIndicatorKt$$ExternalSyntheticLambda0 implements Function2 {
    public final Modifier f$0;
    public final long f$1;
    public final float f$2;
    public final long f$3;
    public final int f$4;

    /**
     * The last argument is accepted but not stored, so the restart call below always passes fixed
     * flags instead of the caller's.
     */
    public ARProgressIndicatorKt$$ExternalSyntheticLambda0(Modifier modifier, long color, float width, long trackColor, int value, int changed) {
        this.f$0 = modifier;
        this.f$1 = color;
        this.f$2 = width;
        this.f$3 = trackColor;
        this.f$4 = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer c = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Flags are always derived from the constant 7; the incoming changed value is read and
        // discarded.
        ARProgressIndicatorKt.ARCircularProgressIndicator(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, c, Updater.updateChangedFlags(7), 0);
        return Unit.INSTANCE;
    }
}
