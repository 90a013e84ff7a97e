/*
 * Describes one page of a contact profile list: a header, the profile items, and optional previous
 * and next page buttons.
 */
package com.sylera.ari.ui.model.layout.contact

import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.ListHeaderUiModel
import com.sylera.ari.ui.model.component.contact.ContactProfileUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Either page button may be null, so code reading this model has to handle a missing button.
 */
data class ContactProfileListLayoutUiModel(
    val headerUiModel: ListHeaderUiModel,
    val items: ImmutableList<ContactProfileUiModel>,
    val prevPageBtnUiModel: ButtonUiModel?,
    val nextPageBtnUiModel: ButtonUiModel?
) : LayoutUiModel()
