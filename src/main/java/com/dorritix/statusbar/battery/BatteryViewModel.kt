package com.dorritix.statusbar.battery

import com.dorritix.common.CloseableResource
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.realcompose.BaseViewModel
import kotlinx.coroutines.Job

/**
 * Initial state comes from the monitor's current values, with the level truncated to an Int.
 */
class BatteryViewModel(
    val batteryMonitor: BatteryMonitor
) : BaseViewModel(
    state = BatteryState(
        batteryLevel = batteryMonitor.batteryLevel.value.toInt(),
        isCharging = batteryMonitor.isBatteryCharging.value
    )
), CloseableResource {

    /**
     * Assigned outside the constructor, so it may never be set.
     */
    lateinit var job: Job

    override fun close() {
        // Closing before the job is assigned must not throw, so an unset job is skipped.
        if(::job.isInitialized) {
            job.cancel()
        }
    }
}
