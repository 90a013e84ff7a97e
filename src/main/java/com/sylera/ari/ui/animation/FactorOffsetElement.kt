/*
 * Compose modifier element that copies its x and y factors into a new FactorOffsetNode on create
 * and onto the existing node on update; Compose uses equals on both factors to decide whether the
 * node needs updating.
 */
package com.sylera.ari.ui.animation

import androidx.compose.ui.node.ModifierNodeElement

class FactorOffsetElement : ModifierNodeElement<FactorOffsetNode>() {
    var xFactor = 0f // x movement relative to the layout’s own width
    var yFactor = 0f // y movement relative to the layout’s own height

    override fun create(): FactorOffsetNode {
        return FactorOffsetNode().also {
            it.xFactor = xFactor
            it.yFactor = yFactor
        }
    }

    /**
     * Reuses the node already in the tree and overwrites both factors instead of creating a new
     * node.
     */
    override fun update(node: FactorOffsetNode) {
        node.xFactor = xFactor
        node.yFactor = yFactor
    }

    override fun equals(other: Any?): Boolean {
        val o = other as? FactorOffsetElement ?: return false

        return xFactor == o.xFactor && yFactor == o.yFactor
    }

    override fun hashCode(): Int {
        var result = xFactor.hashCode()
        result = 31 * result + yFactor.hashCode()
        return result
    }
}
