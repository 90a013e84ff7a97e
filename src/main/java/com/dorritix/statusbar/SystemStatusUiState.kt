/*
 * Bundles one battery, time, network and Bluetooth state into a single value whose data-class
 * equality compares all four fields.
 */
package com.dorritix.statusbar

import com.dorritix.statusbar.battery.BatteryState
import com.dorritix.statusbar.bluetooth.BluetoothState
import com.dorritix.statusbar.network.NetworkState
import com.dorritix.statusbar.time.TimeState

data class SystemStatusUiState(
    val batteryState: BatteryState,
    val timeState: TimeState,
    val wifiState: NetworkState,
    val bluetoothState: BluetoothState
)
