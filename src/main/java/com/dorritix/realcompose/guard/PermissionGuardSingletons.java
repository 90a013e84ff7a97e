/*
 * Holds one shared composable lambda for the permission request label, created once with a fixed
 * key.
 */
package com.dorritix.realcompose.guard;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PermissionGuardSingletons {
    public static final ComposableLambdaImpl requestPermissionsLabel = new ComposableLambdaImpl(1868257060, PermissionRequestLabelLambda.INSTANCE, false);
}
