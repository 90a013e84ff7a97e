package com.sylera.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorritix.environmentbridge.Environment

/**
 * Names the environment Ari runs against, so a screen of a test environment is never taken for
 * production; nothing is shown in production.
 */
@Composable
fun AriEnvironmentWatermark(environment: Environment, modifier: Modifier = Modifier) {
    // Returning before Text means production composes nothing and takes no space.
    if (environment == Environment.Production) return
    // uppercase() is locale-invariant, so the label does not change with the device language.
    Text(
        text = environment.id.uppercase(),
        modifier = modifier.background(Color(0x99B00020)).padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color.White,
        fontSize = 14.sp,
    )
}
