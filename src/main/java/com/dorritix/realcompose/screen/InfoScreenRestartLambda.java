/*
 * Keeps the arguments of one InfoScreen call so the Compose runtime can call it again when it
 * recomposes just that scope. The two colours are packed longs, the form InfoScreen takes from
 * Java. invoke passes all six stored values back in their original order, with the composer it is
 * given.
 */
package com.dorritix.realcompose.screen;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InfoScreenRestartLambda implements Function2 {
    public final ImageVector imageVector;
    public final String title;
    public final String message;
    public final long primaryColor;
    public final long secondaryColor;
    public final Function0 action;

    public InfoScreenRestartLambda(ImageVector imageVector, String title, String message, long primaryColor, long secondaryColor, Function0 action, int changed) {
        this.imageVector = imageVector;
        this.title = title;
        this.message = message;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer) composerObject;
        // The changed flags come from the constant 1, not from changedObject, and the defaults
        // mask is zero, so all six stored arguments are used just as given.
        InfoScreenKt.InfoScreen(this.imageVector, this.title, this.message, this.primaryColor, this.secondaryColor, this.action, $composer, Updater.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
