package com.sylera.ari.ui.model.component.email.list_item;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Whether an email of the list is still unread; unread ones are marked.
 */
public enum EmailListItemReadState {
    /**
     * Each constant holds a lambda shared from EmailListItemReadStateSingletons, so every list
     * item of one state draws with the same instance.
     */
    UNREAD(EmailListItemReadStateSingletons.unreadIndicator),
    READ(EmailListItemReadStateSingletons.readIndicator);

    /** Draws the mark of this state beside the email. */
    public final ComposableLambdaImpl indicator;

    EmailListItemReadState(ComposableLambdaImpl indicator) {
        this.indicator = indicator;
    }
}
