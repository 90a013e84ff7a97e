/*
 * Lays out items in wrapping rows up to maxLines, and when not every item fits, places an
 * indicator child right after the last visible item. The measurables must hold one child per item
 * followed by two indicator children. The first indicator only supplies the size reserved for it;
 * the second is the one placed. The row-filling loop records positions in item order and stops at
 * the first item that does not fit. The count of placed items is written to visibleItemCount.
 */
package com.dorritix.realcompose

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

import kotlin.math.max

internal class ContextualFlowRowMeasurePolicy(
    private val items: List<Any>,
    private val maxLines: Int,
    private val horizontalSpacing: Dp,
    private val verticalSpacing: Dp,
    private val visibleItemCount: MutableIntState,
) :
    MeasurePolicy {
    /**
     * With no items, or fewer than items.size + 2 children, nothing is measured and the layout is
     * 0x0.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        if (items.isNotEmpty() && measurables.size >= items.size + 2) {
            // --- MEASURE ALL CHILDREN ---
            // The items come first, followed by the two indicator slots; only the width is limited.
            val contentConstraints = Constraints(maxWidth = constraints.maxWidth)

            val placeablesAndInfo = List(items.size) { index -> measurables[index].measure(contentConstraints) }
            val indicatorPlaceable = measurables[items.size].measure(contentConstraints)
            val targetIndicatorPlaceable = measurables[items.size + 1].measure(contentConstraints)

            // Now: layout visible items given horizontal spacing and the indicator slot on the last allowed line
            val flowLayoutResult = placeablesAndInfo.map { placeable -> IntSize(placeable.width, placeable.height) }.run {
                    val itemSizes = this
                    val indicatorWidth = indicatorPlaceable.width
                    val indicatorHeight = indicatorPlaceable.height
                    val maxWidth = constraints.maxWidth
                    val hSpace = horizontalSpacing.roundToPx()
                    val vSpace = verticalSpacing.roundToPx()
                    val itemPositions = ArrayList<ItemPosition>(itemSizes.size)
                    var currentX = 0
                    var currentY = 0
                    var lineHeight = 0
                    // Lines are counted from 1, so a maxLines of 0 or less behaves like 1.
                    var currentLine = 1
                    var maxWidthUsed = 0
                    var needsIndicator = false

                    for (i in itemSizes.indices) {
                        val item = itemSizes[i]
                        val itemWidth = item.width
                        val itemHeight = item.height

                        // A line's first item is never wrapped, even if it is wider than maxWidth,
                        // so each line holds at least one item.
                        if (currentX > 0 && currentX + itemWidth > maxWidth) {
                            if (currentLine >= maxLines) {
                                needsIndicator = true
                                break
                            }
                            currentY += lineHeight + vSpace
                            currentLine++
                            currentX = 0
                            lineHeight = 0
                        }

                        // on the last allowed line an item must leave room for the indicator, unless it is the last item
                        if (currentLine >= maxLines && i < itemSizes.size - 1) {
                            if (currentX + itemWidth + hSpace + indicatorWidth > maxWidth) {
                                needsIndicator = true
                                break
                            }
                        }

                        itemPositions.add(
                            ItemPosition(
                                i,
                                currentX,
                                currentY
                            )
                        )

                        lineHeight = max(lineHeight, itemHeight)
                        maxWidthUsed = max(maxWidthUsed, currentX + itemWidth)
                        // currentX ends one hSpace past the last placed item, which is where the
                        // indicator goes.
                        currentX += itemWidth + hSpace
                    }

                    if (!needsIndicator) {
                        FlowLayoutResult(
                            itemPositions = itemPositions,
                            indicatorPosition = null,
                            width = maxWidthUsed,
                            height = currentY + lineHeight
                        )
                    } else {
                        val indicatorY = max(lineHeight, indicatorHeight)
                        // The indicator is centered in the taller of line and indicator:
                        // lineHeight 40 and indicator 20 give y = currentY + 10 and total height
                        // currentY + 40.
                        val finalY = currentY + (indicatorY - indicatorHeight) / 2
                        val indicatorX = currentX
                        val indicatorPos = Pair(indicatorX, finalY)

                        val finalWidth = max(maxWidthUsed, indicatorX + indicatorWidth)
                        val finalHeight = currentY + indicatorY

                        FlowLayoutResult(
                            itemPositions = itemPositions,
                            indicatorPosition = indicatorPos,
                            width = finalWidth,
                            height = finalHeight
                        )
                    }

                }

            // Updated on every measure that has items; the empty branch leaves the previous value
            // unchanged.
            visibleItemCount.intValue = flowLayoutResult.itemPositions.size

            layout(
                width = flowLayoutResult.width.coerceIn(constraints.minWidth, constraints.maxWidth),
                height = flowLayoutResult.height.coerceIn(constraints.minHeight, constraints.maxHeight)
            ) {
                // Positions were added for item indices 0..n-1 without gaps, so the list index
                // matches the placeable index.
                flowLayoutResult.itemPositions.forEachIndexed { index, itemPosition ->
                    val placeable = placeablesAndInfo[index]
                    placeable.placeRelative(itemPosition.x, itemPosition.y)
                }

                flowLayoutResult.indicatorPosition?.let { pos ->
                    targetIndicatorPlaceable.placeRelative(pos.first, pos.second)
                }
            }
        } else layout(0, 0) {}


}
