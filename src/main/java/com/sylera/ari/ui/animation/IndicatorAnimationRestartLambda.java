package com.sylera.ari.ui.animation;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for IndicatorAnimation: holds the call's arguments so the composer can rerun the
 * same call on recomposition.
 */
public final class IndicatorAnimationRestartLambda implements Function2 {
    /**
     * The size, modifier, contentScale, numMessages and inactiveColor fields are the arguments of
     * the first call, kept unchanged for every rerun.
     */
    public final int size;
    public final Modifier modifier;
    public final ContentScale contentScale;
    public final int numMessages;
    /**
     * The colour is a boxed Integer so that a null from the first call can be passed again.
     */
    public final Integer inactiveColor;
    public final int changed;
    /**
     * Marks which parameters the first call left at their defaults; it is passed back so the rerun
     * fills the same ones.
     */
    public final int defaultFlags;

    public IndicatorAnimationRestartLambda(int size, Modifier modifier, ContentScale contentScale, int numMessages, Integer inactiveColor, int changed, int defaultFlags) {
        this.size = size;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.numMessages = numMessages;
        this.inactiveColor = inactiveColor;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The second argument, changedObject, is never read.
        Composer composer = (Composer) composerObject;
        // Bit 1 is forced into the changed flags so the rerun is treated as a forced
        // recomposition; the default mask is passed as it was.
        // Arguments must stay in the order IndicatorAnimation declares, or values land in the
        // wrong parameters.
        LoadingAnimationKt.IndicatorAnimation(this.size, this.modifier, this.contentScale, this.numMessages, this.inactiveColor, composer,
                Updater.updateChangedFlags(this.changed | 1), this.defaultFlags);
        // Function2 must return a value, so the call answers Unit.
        return Unit.INSTANCE;
    }
}
