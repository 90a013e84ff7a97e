/*
 * Fallback ImageRequestBuilder used when none is provided. Its only method throws
 * IllegalStateException, so any authenticated image request fails.
 */
package com.sylera.ari.ui;

import kotlin.coroutines.Continuation;

public final class PreviewImageRequestBuilder implements ImageRequestBuilder {
    public static final PreviewImageRequestBuilder INSTANCE = new PreviewImageRequestBuilder();

    @Override
    public final Object buildAuthenticatedImageRequest(String str, Continuation continuation) {
        throw new IllegalStateException("ImageRequestBuilder not provided — use CompositionLocalProvider");
    }
}
