package com.sylera.ari.ui.model.component.email.list_item;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Whether an email of the list is still unread; unread ones are marked.
 */
public enum EmailListItemReadState {
    UNREAD(ComposableSingletons$EmailListItemReadStateKt.lambda$397934152),
    READ(ComposableSingletons$EmailListItemReadStateKt.lambda$1405334767);

    /** Draws the mark of this state beside the email. */
    public final ComposableLambdaImpl indicator;

    EmailListItemReadState(ComposableLambdaImpl indicator) {
        this.indicator = indicator;
    }
}
