/*
 * Holds a list header's logo, as a Coil image request, and its title.
 */
package com.sylera.ari.ui.model.component

import coil3.request.ImageRequest

data class ListHeaderUiModel (
    val logo: ImageRequest,
    val title: String
)
