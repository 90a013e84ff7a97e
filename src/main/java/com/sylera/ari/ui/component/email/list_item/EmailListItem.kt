package com.sylera.ari.ui.component.email.list_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.AriColors

/** The mark of an unread email: a dot in the primary colour. */
val UnreadIndicator: @Composable () -> Unit = {
    Box(Modifier.size(10.dp).background(AriColors.GeneralForeground, CircleShape))
}

/** A read email has no mark; the space stays so the rows line up. */
val ReadIndicator: @Composable () -> Unit = {
    Box(Modifier.size(10.dp))
}
