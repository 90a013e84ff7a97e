/*
 * Holds the arguments of one ARCircularProgressIndicator call so the Compose runtime can call it
 * again when it recomposes just that scope. Colours are packed longs and the stroke cap is an int,
 * the forms the function takes from Java. invoke hands them back unchanged together with the
 * composer it is given.
 */
package com.dorritix.realcompose;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ARCircularProgressIndicatorRestartLambda implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final float strokeWidth;
    public final long trackColor;
    public final int strokeCap;

    public ARCircularProgressIndicatorRestartLambda(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, int changed) {
        this.modifier = modifier;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.trackColor = trackColor;
        this.strokeCap = strokeCap;
    }

    /**
     * Returns Unit because Function2 must return an object; the composer is the one the runtime
     * passes in on restart.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Flags are always derived from the constant 7; the incoming changed value is not used.
        ARProgressIndicatorKt.ARCircularProgressIndicator(this.modifier, this.color, this.strokeWidth, this.trackColor, this.strokeCap, composer, Updater.updateChangedFlags(7), 0);
        return Unit.INSTANCE;
    }
}
