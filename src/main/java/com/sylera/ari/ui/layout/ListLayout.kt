package com.sylera.ari.ui.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.component.Button
import com.sylera.ari.ui.component.ListHeader
import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.ListHeaderUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * One page of a list: its header, at most [visibleItems] of the items drawn by [itemContent]
 * [itemSpacing] apart, and the buttons to the previous and next pages when there are such pages.
 */
@JvmName("ListLayout_eHTjO5g")
@Composable
fun <T> ListLayout(
    headerUiModel: ListHeaderUiModel,
    items: ImmutableList<T>,
    modifier: Modifier = Modifier,
    prevPageBtnUiModel: ButtonUiModel? = null,
    nextPageBtnUiModel: ButtonUiModel?,
    itemSpacing: Dp = 12.dp,
    visibleItems: Int = Int.MAX_VALUE,
    itemContent: @Composable (T, Modifier) -> Unit,
) {
    // Spacing applies between every child, including between the header and the first item.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(itemSpacing)) {
        ListHeader(headerUiModel, Modifier.fillMaxWidth())
        // take(0) leaves only the header and buttons. A negative visibleItems makes take throw
        // IllegalArgumentException.
        items.take(visibleItems).forEach { itemContent(it, Modifier.fillMaxWidth()) }
        // The row is added only when a button exists, so an empty row never adds an extra
        // itemSpacing gap.
        if (prevPageBtnUiModel != null || nextPageBtnUiModel != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                prevPageBtnUiModel?.let { Button(it) }
                nextPageBtnUiModel?.let { Button(it) }
            }
        }
    }
}
