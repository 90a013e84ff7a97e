/*
 * Lets the Compose runtime run the vertical scrollbar again with the arguments of its last call.
 * The constructor captures the modifier, scroll state, packed colour and changed flags, and invoke
 * passes them with the composer it is handed to VerticalScrollbarKt.VerticalScrollbar.
 */
package com.dorritix.realcompose.scrollbar;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for the vertical scrollbar; changed holds the caller's changed flags.
 */
public final class VerticalScrollbarRestartLambda implements Function2 {
    public final Modifier modifier;
    public final ScrollState scrollState;
    public final long color;
    public final int changed;

    public VerticalScrollbarRestartLambda(Modifier modifier, ScrollState scrollState, long color, int changed) {
        this.modifier = modifier;
        this.scrollState = scrollState;
        this.color = color;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // The low bit is set on the captured flags before updateChangedFlags adapts them for this
        // call. The second argument of invoke is never read.
        VerticalScrollbarKt.VerticalScrollbar(this.modifier, this.scrollState, this.color, composer, Updater.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }
}
