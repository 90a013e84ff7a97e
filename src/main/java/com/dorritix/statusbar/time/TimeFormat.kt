package com.dorritix.statusbar.time

import android.content.Context
import android.text.format.DateFormat

/** True when the system shows the time in 24 hours (the TIME_12_24 setting, else the locale). */
@get:JvmName("is24HourFormat")
val Context.is24HourFormat: Boolean
    get() = DateFormat.is24HourFormat(this)
