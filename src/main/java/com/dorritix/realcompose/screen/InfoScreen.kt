/*
 * Lays out a centred column that fills the screen: a 96 dp icon, then a 32 sp title and a 24 sp
 * description, both centred. Icon and title use primaryColor, by default the theme's on-background
 * colour. The description uses secondaryColor, by default the on-surface-variant colour. The whole
 * column is the tap target, and it takes taps only when an action is given.
 */
package com.dorritix.realcompose.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A full screen message: an icon, a title and a description; tapping it runs [action], if any. */
@JvmName("InfoScreen")
@Composable
fun InfoScreen(
    imageVector: ImageVector,
    label: String,
    description: String,
    primaryColor: Color = MaterialTheme.colorScheme.onBackground,
    secondaryColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    action: (() -> Unit)? = null,
) {
    // clickable comes before padding, so the 48 dp margin is part of the tap area. When action is
    // null, enabled is false and taps do nothing.
    Column(
        modifier = Modifier.fillMaxSize().clickable(enabled = action != null) { action?.invoke() }.padding(48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so screen readers skip the icon and read only the texts.
        Icon(imageVector, contentDescription = null, tint = primaryColor, modifier = Modifier.size(96.dp))
        Text(label, color = primaryColor, fontSize = 32.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 24.dp))
        Text(description, color = secondaryColor, fontSize = 24.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 12.dp))
    }
}
