package com.sylera.ari.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import java.time.Instant

/** [instant] as the screens show a date and time, in the device's locale and clock setting. */
@Composable
fun rememberFormattedDateTime(instant: Instant): String = DateTimeFormatKt.rememberFormattedDateTime(instant, currentComposer)

/** The date and time now, as the screens show them. */
val FormattedDateTimeNow: @Composable () -> Unit = { Text(rememberFormattedDateTime(Instant.now())) }
