/*
 * Keeps a clock state current for display. It is seeded with the current time and the 12/24 flag,
 * and after start it rebuilds the state at each minute boundary and whenever the time or time zone
 * is set. When only the 12/24 system setting changes, just the format flag is swapped. The start
 * method registers the observer and receiver and launches the loop, and close undoes all three, so
 * close expects start to have run.
 */
package com.dorritix.statusbar.time

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.diamondedge.logging.logging
import com.dorritix.common.CloseableResource
import androidx.lifecycle.viewModelScope
import com.dorritix.realcompose.BaseViewModel
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TimeViewModel
    (val appContext: Context) : BaseViewModel<TimeState>(
    TimeState(appContext.is24HourFormat)
),
    CloseableResource {

    // Stays null until start, hence the safe-call cancel in close.
    var timeTrackingJob: Job? = null

    val timeUri =
        Settings.System.getUriFor(Settings.System.TIME_12_24)

    /**
     * Observes changes to the Time 12/24 Setting
     */
    val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

            val is24HourFormat = appContext.is24HourFormat
            // The copy keeps time and locale, and as a new instance it recomputes the lazy
            // formatted string with the new pattern.
            _state.update { it.copy(is24HourFormatEnabled = is24HourFormat) }
        }
    }

    /**
     * Refreshes the time state whenever a broadcast is received.
     */
    val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A fresh state is needed because each instance caches its formatted string, which
            // reads the time zone only once.
            _state.update { TimeState(appContext.is24HourFormat) }
        }
    }

    override fun close() {
        log.d { "Closing time tracking" }
        timeTrackingJob?.cancel()
        appContext.contentResolver.unregisterContentObserver(observer)
        appContext.unregisterReceiver(timeReceiver)
    }

    /**
     * Ticks the clock every minute, follows the 12/24 h setting and refreshes when the time or the
     * time zone is set, until [close].
     */
    fun start() {
        appContext.contentResolver.registerContentObserver(timeUri, false, observer)
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        appContext.registerReceiver(timeReceiver, filter)
        // Refreshes the time, since the initial state was stamped at construction.
        _state.update { TimeState(appContext.is24HourFormat) }
        timeTrackingJob = viewModelScope.launch {
            while (true) {
                // wakes at the start of the next minute
                delay(MINUTE_MILLIS - Clock.System.now().toEpochMilliseconds() % MINUTE_MILLIS)
                _state.update { TimeState(appContext.is24HourFormat) }
            }
        }
    }

    companion object {
        private const val MINUTE_MILLIS = 60_000L
        private val log = logging()
    }
}
