package com.sylera.ari.ui.model.component.email.list_item;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.sylera.ari.ui.component.email.list_item.EmailListItemKt;

/**
 * Holds two shared composable lambdas keyed by fixed integer ids.
 */
public abstract class EmailListItemReadStateSingletons {
    /**
     * Each key is the group key Compose uses to find the lambda's slot.
     */
    public static final ComposableLambdaImpl unreadIndicator = new ComposableLambdaImpl(397934152, EmailListItemKt.getUnreadIndicator(), false);
    /**
     * Both lambdas are built once, when the class is first used, and are kept in static fields
     * from then on.
     */
    public static final ComposableLambdaImpl readIndicator = new ComposableLambdaImpl(1405334767, EmailListItemKt.getReadIndicator(), false);
}
