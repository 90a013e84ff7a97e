/*
 * Contract for turning one server UILayout, together with the current composite layout state, into
 * a UI model.
 */
package com.sylera.ari.presentation.mapper.layout;

import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState;
import com.sylera.ari.servermessage.UILayout;
import com.sylera.ari.ui.model.layout.LayoutUiModel;

public interface LayoutMapper {
    LayoutUiModel map(UILayout layout, CompositeState compositeState);
}
