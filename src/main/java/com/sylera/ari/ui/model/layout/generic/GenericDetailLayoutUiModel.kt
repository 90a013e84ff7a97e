/*
 * Holds a detail layout's title, subtitle, image request and field items as a LayoutUiModel with
 * value semantics. Its hand-written equals, hashCode and toString all cover these four properties.
 */
package com.sylera.ari.ui.model.layout.generic

import coil3.request.ImageRequest

import com.sylera.ari.ui.model.layout.LayoutUiModel

import com.sylera.ari.ui.model.component.generic.GenericItemUiModel
import kotlinx.collections.immutable.ImmutableList

class GenericDetailLayoutUiModel(
    val title: String?,
    val subtitle: String?,
    val image: ImageRequest?,
    val fields: ImmutableList<GenericItemUiModel>
) : LayoutUiModel() {

    /**
     * Two models are equal only when all four properties match pairwise; a null title or subtitle
     * equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is GenericDetailLayoutUiModel) {
            return false
        }

        if (title != other.title) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        if (image != other.image) {
            return false
        }
        if (fields != other.fields) {
            return false
        }

        return true
    }

    /**
     * Folds the four property hashes with the usual 31 multiplier in the order that equals
     * compares them, using 0 for a null title, subtitle or image.
     */
    override fun hashCode(): Int {
        var hash = title?.hashCode() ?: 0
        hash = 31 * hash + (subtitle?.hashCode() ?: 0)
        hash = 31 * hash + (image?.hashCode() ?: 0)
        hash = 31 * hash + (fields.hashCode())
        return hash
    }

    override fun toString(): String {
        return "GenericDetailLayoutUiModel(title=$title, subtitle=$subtitle, image=$image, fields=$fields)"
    }

}
