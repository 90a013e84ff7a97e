/*
 * Holds the placed item positions, the optional indicator offset and the total size from one flow
 * measure.
 */
package com.dorritix.realcompose

data class FlowLayoutResult(
    @JvmField val itemPositions: ArrayList<ItemPosition>,
    @JvmField val indicatorPosition: Pair<Int, Int>?,
    val width: Int,
    val height: Int
)
