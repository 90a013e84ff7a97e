/*
 * Turns a generic detail layout from the server into its UI model. Title and subtitle are copied
 * as they are. An image URL, if present, becomes an image request, and each field goes through the
 * component mapper into an immutable list.
 */
package com.sylera.ari.presentation.mapper.layout;

import android.content.Context;

import coil3.request.ImageRequest;

import com.sylera.ari.presentation.mapper.component.GenericComponentMapper;
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState;
import com.sylera.ari.servermessage.GenericComponent;
import com.sylera.ari.servermessage.GenericDetailLayout;
import com.sylera.ari.servermessage.UILayout;
import com.sylera.ari.ui.model.layout.LayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericDetailLayoutUiModel;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlinx.collections.immutable.ExtensionsKt;

public final class GenericDetailLayoutMapper implements LayoutMapper {
    /**
     * Needed only to build image requests.
     */
    public final Context context;

    public GenericDetailLayoutMapper(Context context, GenericComponentMapper genericComponentMapper) {
        this.context = context;
    }

    @Override
    public LayoutUiModel map(UILayout layout, CompositeState compositeState) {
        GenericDetailLayout dto = (GenericDetailLayout) layout;
        String title = dto.title;
        String subtitle = dto.subtitle;
        // Image stays null when no URL is given, so the UI model then has no image request.
        ImageRequest image = null;
        String imageUrl = dto.imageUrl;
        if (imageUrl != null) {
            ImageRequest.Builder builder = new ImageRequest.Builder(this.context);
            builder.data(imageUrl);
            image = builder.build();
        }
        Iterable fields = dto.fields;
        // Presizes to the collection's size, or to 10 when the fields are a plain Iterable with no
        // known size.
        ArrayList components = new ArrayList(CollectionsKt.collectionSizeOrDefault(fields, 10));
        for (Object item : fields) {
            GenericComponent component = (GenericComponent) item;
            components.add(GenericComponentMapper.map(component));
        }
        // Components are converted to a persistent list, so the UI model holds them immutably in
        // field order.
        return new GenericDetailLayoutUiModel(title, subtitle, image, ExtensionsKt.toPersistentList(components));
    }
}
