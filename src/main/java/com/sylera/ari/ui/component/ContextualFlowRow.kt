package com.sylera.ari.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorritix.realcompose.ContextualFlowRowMeasurePolicy
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.model.component.ContactModel
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.material3.Text
import com.sylera.ari.ui.AriTypographyTokens

/**
 * The contacts as badges, flowing over at most [maxLines] lines; those that do not fit are
 * counted in a "+N" after the last one shown.
 */
@JvmName("ContextualFlowRow")
@Composable
fun ContextualFlowRow(
    items: ImmutableList<ContactModel>,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 8.dp,
) {
    // The count starts at every item and is handed to the measure policy. Reading it in content
    // recomposes the indicator when the count changes.
    val visibleItemCount = remember { mutableIntStateOf(items.size) }
    // Children come in this order: all the badges, then the two indicators, giving items.size + 2
    // children.
    Layout(
        content = {
            items.forEach { ContactBadge(it) }
            // measured for its width while lines are filled, then the one placed with the real count
            MoreIndicator(items.size)
            MoreIndicator(items.size - visibleItemCount.intValue)
        },
        modifier = modifier,
        measurePolicy = remember(items, maxLines, horizontalSpacing, verticalSpacing) {
            // The policy is rebuilt only when one of these inputs changes. The same count state is
            // passed each time.
            ContextualFlowRowMeasurePolicy(items, maxLines, horizontalSpacing, verticalSpacing, visibleItemCount)
        },
    )
}

@Composable
private fun MoreIndicator(count: Int) {
    // For example, 5 contacts with 3 shown give "+2".
    Text(text = "+$count", color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphRegular)
}
