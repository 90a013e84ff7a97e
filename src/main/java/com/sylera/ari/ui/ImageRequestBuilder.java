package com.sylera.ari.ui;

import kotlin.coroutines.Continuation;

/**
 * Builds an image request for a URL, suspending through the continuation.
 */
public interface ImageRequestBuilder {
    Object buildAuthenticatedImageRequest(String str, Continuation continuation);
}
