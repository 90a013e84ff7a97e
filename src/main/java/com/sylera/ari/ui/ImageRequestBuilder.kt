/*
 * Turns an image url into a Coil ImageRequest; building may suspend.
 */
package com.sylera.ari.ui

import coil3.request.ImageRequest

interface ImageRequestBuilder {
    suspend fun buildAuthenticatedImageRequest(url: String): ImageRequest
}
