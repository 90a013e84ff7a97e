package com.dorritix.realcompose.guard;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$PermissionGuardKt {
    /**
     * Shared composable lambda built once; its key must stay unique in the composition.
     */
    public static final ComposableLambdaImpl lambda$1868257060 = new ComposableLambdaImpl(1868257060, ComposableSingletons$PermissionGuardKt$lambda$1868257060$1.INSTANCE, false);
}
