/*
 * Turns a generic list layout from the server into its UI model. The title becomes a header
 * through the list header mapper, and each item is mapped through the component mapper into an
 * immutable list. A next-page button is added only when the server reports another page. The
 * composite layout state argument is not read.
 */
package com.sylera.ari.presentation.mapper.layout;

import android.content.Context;

import com.sylera.ari.R;
import com.sylera.ari.presentation.mapper.component.GenericComponentMapper;
import com.sylera.ari.presentation.mapper.component.ListHeaderMapper;
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState;
import com.sylera.ari.servermessage.GenericComponent;
import com.sylera.ari.servermessage.GenericListLayout;
import com.sylera.ari.servermessage.UILayout;
import com.sylera.ari.ui.model.component.ButtonShape;
import com.sylera.ari.ui.model.component.ButtonSize;
import com.sylera.ari.ui.model.component.ButtonState;
import com.sylera.ari.ui.model.component.ButtonType;
import com.sylera.ari.ui.model.component.ButtonUiModel;
import com.sylera.ari.ui.model.component.ListHeaderUiModel;
import com.sylera.ari.ui.model.layout.LayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericListLayoutUiModel;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlinx.collections.immutable.PersistentList;
import kotlinx.collections.immutable.ExtensionsKt;

public final class GenericListLayoutMapper implements LayoutMapper {
    public final Context context;
    public final ListHeaderMapper listHeaderMapper;

    public GenericListLayoutMapper(Context context, ListHeaderMapper listHeaderMapper, GenericComponentMapper genericComponentMapper) {
        this.context = context;
        this.listHeaderMapper = listHeaderMapper;
    }

    @Override
    public LayoutUiModel map(UILayout layout, CompositeState compositeState) {
        GenericListLayout dto = (GenericListLayout) layout;
        ListHeaderMapper listHeaderMapper = this.listHeaderMapper;
        String title = dto.title;
        // The header is always built; a missing title becomes an empty string instead of being
        // passed on as null.
        if (title == null) {
            title = "";
        }
        ListHeaderUiModel header = listHeaderMapper.map(null, title);
        Iterable items = dto.items;
        // Presizes to the item count, or to 10 when the items are a plain Iterable with no known
        // size.
        ArrayList components = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object item : items) {
            GenericComponent component = (GenericComponent) item;
            components.add(GenericComponentMapper.map(component));
        }
        PersistentList persistentItems = ExtensionsKt.toPersistentList(components);
        // When hasNextPage is true, this is a secondary, regular-size, round button in its default
        // state, with the next-page label and icon taken from resources. When it is false, the UI
        // model gets null and shows no button.
        ButtonUiModel buttonUiModel = dto.hasNextPage ? new ButtonUiModel(this.context.getString(R.string.next_page), ButtonType.Secondary, ButtonSize.Regular, null, Integer.valueOf(R.drawable.ic_next_page), ButtonState.Default, ButtonShape.Round) : null;
        return new GenericListLayoutUiModel(header, persistentItems, buttonUiModel);
    }
}
