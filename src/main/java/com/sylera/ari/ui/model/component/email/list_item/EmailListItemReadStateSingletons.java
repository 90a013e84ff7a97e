package com.sylera.ari.ui.model.component.email.list_item;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.sylera.ari.ui.component.email.list_item.EmailListItemKt;

/**
 * Holds two shared composable lambdas keyed by fixed integer ids.
 */
public abstract class ComposableSingletons$EmailListItemReadStateKt {
    /**
     * The id passed to the lambda must match its field name.
     */
    public static final ComposableLambdaImpl lambda$397934152 = new ComposableLambdaImpl(397934152, EmailListItemKt.getUnreadIndicator(), false);
    public static final ComposableLambdaImpl lambda$1405334767 = new ComposableLambdaImpl(1405334767, EmailListItemKt.getReadIndicator(), false);
}
