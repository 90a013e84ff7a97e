/*
 * Describes one page of an email list with the same shape as the contact list model: a header,
 * email list items, and optional previous and next page buttons.
 */
package com.sylera.ari.ui.model.layout.email

import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.ListHeaderUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.component.email.list_item.EmailListItemUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Both page buttons are nullable, so a page can carry either, both or neither.
 */
data class EmailListLayoutUiModel(
    val headerUiModel: ListHeaderUiModel,
    val items: ImmutableList<EmailListItemUiModel>,
    val prevPageBtnUiModel: ButtonUiModel?,
    val nextPageBtnUiModel: ButtonUiModel?
) : LayoutUiModel()
