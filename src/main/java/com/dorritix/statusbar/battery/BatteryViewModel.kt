/*
 * Converts the battery monitor's level and charging flag into BatteryState. It starts from their
 * values at construction time and follows later changes only between start and close.
 */
package com.dorritix.statusbar.battery

import com.dorritix.common.CloseableResource
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.realcompose.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class BatteryViewModel(
    val batteryMonitor: BatteryMonitor
) : BaseViewModel<BatteryState>(
    BatteryState(
        batteryMonitor.batteryLevel.value.toInt(),
        batteryMonitor.isBatteryCharging.value
    )
), CloseableResource {

    /**
     * Assigned by start. Close checks whether it is initialized, so calling close before any start
     * does nothing.
     */
    lateinit var job: Job

    /** Follows the monitor's level and charging flag until [close]. */
    fun start() {
        job = viewModelScope.launch {
            combine(batteryMonitor.batteryLevel, batteryMonitor.isBatteryCharging, ::BatteryState)
                .collect { _state.value = it }
        }
    }

    override fun close() {
        if(::job.isInitialized) {
            job.cancel()
        }
    }
}
