/*
 * Builds a list header model from an image URL and a title. It wraps the URL in a Coil
 * ImageRequest tied to the held Context, leaving the image for the UI to load.
 */
package com.sylera.ari.presentation.mapper.component;

import android.content.Context;

import coil3.request.ImageRequest;

import com.sylera.ari.ui.model.component.ListHeaderUiModel;

public final class ListHeaderMapper {

    public final Context context;

    public ListHeaderMapper(Context context) {
        this.context = context;
    }

    public ListHeaderUiModel map(String imageUrl, String title) {
        // Building the request only describes the load; nothing is fetched here.
        ImageRequest imageRequest = new ImageRequest.Builder(context)
                .data(imageUrl)
                .build();
        return new ListHeaderUiModel(imageRequest, title);
    }

}
