package com.dorritix.realcompose.scrollbar;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for the vertical scrollbar; f$4 holds the caller's changed flags.
 */
public final class VerticalScrollbarKt$$ExternalSyntheticLambda0 implements Function2 {
    public final Modifier f$0;
    public final ScrollState f$1;
    public final long f$3;
    public final int f$4;

    public VerticalScrollbarKt$$ExternalSyntheticLambda0(Modifier modifier, ScrollState scrollState, long color, int changed) {
        this.f$0 = modifier;
        this.f$1 = scrollState;
        this.f$3 = color;
        // Stored so restarts reuse the original stability bits.
        this.f$4 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer c = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 1 forces execution while keeping the stored flags.
        VerticalScrollbarKt.VerticalScrollbar(this.f$0, this.f$1, this.f$3, c, Updater.updateChangedFlags(this.f$4 | 1), 0);
        return Unit.INSTANCE;
    }
}
