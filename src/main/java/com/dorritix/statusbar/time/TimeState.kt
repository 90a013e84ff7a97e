package com.dorritix.statusbar.time

import com.dorritix.realcompose.BaseViewState
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * Represents the state of the system clock
 */
data class TimeState @OptIn(ExperimentalTime::class) constructor(
    val time: Instant,
    val is24HourFormatEnabled: Boolean,
    val locale: Locale,
) : BaseViewState {

    /**
     * Creates a [TimeState] with [time] set to [Clock.System.now] and [locale] to default
     */
    @OptIn(ExperimentalTime::class)
    constructor(
        is24HourFormatEnabled: Boolean,
    ) : this(
        Clock.System.now(),
        is24HourFormatEnabled,
        Locale.getDefault(),
    )

    /**
     * Computed once, the first time it is used and then returned on subsequent calls.  If used on the main thread then the calculation will be done on the calling thread.
     */
    /**
     * Formats [time] as a clock time using the given [locale].
     * If [is24HourFormatEnabled] is true, formats as 24-hour (HH:mm), otherwise as 12-hour (h:mm a).
     */
    @OptIn(ExperimentalTime::class)
    val formattedTimeString: String by lazy {
        // The zone is read on first access of the lazy value, not at construction, so a zone
        // change after that leaves this string as it was.
        val tz = TimeZone.Companion.currentSystemDefault()
        val pattern = if (is24HourFormatEnabled) {
            "HH:mm"
        } else {
            "h:mm a"
        }
        // At 13:05 local time this gives "13:05" in 24-hour mode, and "1:05 PM" in 12-hour mode
        // with an English locale.
        time.toLocalDateTime(tz).toJavaLocalDateTime().format(DateTimeFormatter.ofPattern(pattern, locale))
    }
}
