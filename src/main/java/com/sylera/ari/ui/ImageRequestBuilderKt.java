/*
 * Provides the composition local for ImageRequestBuilder. Its fallback is
 * PreviewImageRequestBuilder, which throws, so a real builder must be supplied with
 * CompositionLocalProvider.
 */
package com.sylera.ari.ui;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;


public abstract class ImageRequestBuilderKt {
    public static final ProvidableCompositionLocal<ImageRequestBuilder> LocalImageRequestBuilder = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> PreviewImageRequestBuilder.INSTANCE);
}
