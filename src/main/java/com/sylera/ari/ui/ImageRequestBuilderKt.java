package com.sylera.ari.ui;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;

import io.ktor.http.Cookie$$ExternalSyntheticLambda0;

public abstract class ImageRequestBuilderKt {
    /**
     * Composition local for the image request builder; screens must supply one through a provider.
     */
    public static final DynamicProvidableCompositionLocal LocalImageRequestBuilder = new DynamicProvidableCompositionLocal(new Cookie$$ExternalSyntheticLambda0(15));
}
