/*
 * Holds one ComposableLambdaImpl for each DialogWithAriScreenLambda id. These are built once when
 * the class is initialized and then shared by every reader of these static fields. Each of the ids
 * 0 to 11 appears exactly once, and the first integer given to each ComposableLambdaImpl is a
 * distinct key paired with its lambda.
 */
package com.sylera.ari.ui.screen;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * The class is abstract and has only static members, so it serves as a holder and cannot be
 * instantiated itself.
 */
public abstract class DialogWithAriScreenSingletons {
    public static final ComposableLambdaImpl emailListLayout = new ComposableLambdaImpl(-1354732983, new DialogWithAriScreenLambda(1), false);

    public static final ComposableLambdaImpl contactProfileLargeLayout = new ComposableLambdaImpl(-1063989171, new DialogWithAriScreenLambda(7), false);

    public static final ComposableLambdaImpl contactProfileListLayout = new ComposableLambdaImpl(-62933300, new DialogWithAriScreenLambda(6), false);

    public static final ComposableLambdaImpl lambda$227810512 = new ComposableLambdaImpl(227810512, new DialogWithAriScreenLambda(10), false);

    public static final ComposableLambdaImpl genericListLayout = new ComposableLambdaImpl(-1774301230, new DialogWithAriScreenLambda(2), false);

    public static final ComposableLambdaImpl emailConfirmActionLayout = new ComposableLambdaImpl(429540277, new DialogWithAriScreenLambda(0), false);

    /**
     * Id 11 reaches the default branch of DialogWithAriScreenLambda.
     */
    public static final ComposableLambdaImpl _lambda$_773245359 = new ComposableLambdaImpl(-773245359, new DialogWithAriScreenLambda(11), false);

    public static final ComposableLambdaImpl lambda$1228866383 = new ComposableLambdaImpl(1228866383, new DialogWithAriScreenLambda(9), false);

    public static final ComposableLambdaImpl contactCardLayout = new ComposableLambdaImpl(-2065045042, new DialogWithAriScreenLambda(8), false);

    public static final ComposableLambdaImpl genericDetailLayout = new ComposableLambdaImpl(1307808472, new DialogWithAriScreenLambda(3), false);

    /**
     * Id 5 renders the same confirm-action layout as emailConfirmActionLayout, but under a
     * different key.
     */
    public static final ComposableLambdaImpl lambda$938122571 = new ComposableLambdaImpl(938122571, new DialogWithAriScreenLambda(5), false);

    public static final ComposableLambdaImpl emailLayout = new ComposableLambdaImpl(1939178442, new DialogWithAriScreenLambda(4), false);
}
