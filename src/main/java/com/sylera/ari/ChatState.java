package com.sylera.ari;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import org.koin.core.qualifier.StringQualifier;

public abstract class ChatState {

    public static final ComposableLambdaImpl lambda$1499529911;
    public static final ComposableLambdaImpl _lambda$_1034194857;
    public static final StringQualifier launchModeCorrelationQualifier;

    static {
        // The numeric ids passed here are the composable keys and match the field names.
        lambda$1499529911 = new ComposableLambdaImpl(1499529911,
                new AriApplication$$ExternalSyntheticLambda6(28), false);
        _lambda$_1034194857 = new ComposableLambdaImpl(-1034194857,
                new AriApplication$$ExternalSyntheticLambda6(29), false);
        // This qualifier is used to tell Koin bindings apart by name.
        launchModeCorrelationQualifier = new StringQualifier("launchModeCorrelation");
    }
}
