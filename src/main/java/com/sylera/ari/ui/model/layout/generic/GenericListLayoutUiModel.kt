/*
 * Describes a list layout as a header, its generic items and an optional next-page button, as a
 * LayoutUiModel. Its hand-written equals, hashCode and toString compare and print all three
 * properties by value.
 */
package com.sylera.ari.ui.model.layout.generic

import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.ListHeaderUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel

import com.sylera.ari.ui.model.component.generic.GenericItemUiModel
import kotlinx.collections.immutable.ImmutableList

class GenericListLayoutUiModel(
    val headerUiModel: ListHeaderUiModel,
    val items: ImmutableList<GenericItemUiModel>,
    val nextPageBtnUiModel: ButtonUiModel?
) : LayoutUiModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is GenericListLayoutUiModel) {
            return false
        }

        if (headerUiModel != other.headerUiModel) {
            return false
        }
        if (items != other.items) {
            return false
        }
        if (nextPageBtnUiModel != other.nextPageBtnUiModel) {
            return false
        }

        return true
    }

    /**
     * Combines the header, items and button hashes with the 31 multiplier. A missing next-page
     * button adds 0, so models that equals treats as equal also hash alike.
     */
    override fun hashCode(): Int {
        var hash = headerUiModel.hashCode()
        hash = 31 * hash + items.hashCode()
        hash = 31 * hash + (nextPageBtnUiModel?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return "GenericListLayoutUiModel(headerUiModel=$headerUiModel, items=$items, nextPageBtnUiModel=$nextPageBtnUiModel)"
    }

}
