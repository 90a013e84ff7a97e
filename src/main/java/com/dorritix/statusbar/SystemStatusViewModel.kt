/*
 * Merges the battery, time, network and Bluetooth child view models into one StateFlow of
 * SystemStatusUiState. The children are started when the shared upstream begins collecting and
 * closed when it stops. WhileSubscribed(5000L) ties both events to subscribers: collection starts
 * with the first subscriber and stops 5000 ms after the last one leaves.
 */
package com.dorritix.statusbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorritix.statusbar.battery.BatteryViewModel
import com.dorritix.statusbar.bluetooth.BluetoothViewModel
import com.dorritix.statusbar.network.NetworkViewModel
import com.dorritix.statusbar.time.TimeViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class SystemStatusViewModel (
    val batteryViewModel: BatteryViewModel,
    val timeViewModel: TimeViewModel,
    val networkViewModel: NetworkViewModel,
    val bluetoothViewModel: BluetoothViewModel
) : ViewModel() {

    /**
     * The initial value is built from each child's current state value, so readers get a complete
     * status before anything is collected. combine emits only after all four children have
     * supplied a value.
     */
    val state: StateFlow<SystemStatusUiState> =
        combine(
            batteryViewModel.state,
            timeViewModel.state,
            networkViewModel.state,
            bluetoothViewModel.state
        ) { batteryState, timeState, wifiState, bluetoothState ->
            SystemStatusUiState(batteryState, timeState, wifiState, bluetoothState)
        }
            // Skip leading values that match the current state
            .dropWhile { it == state.value }
            .onStart {
                // Children follow the system only while someone collects the state.
                batteryViewModel.start()
                timeViewModel.start()
                networkViewModel.start()
                bluetoothViewModel.start()
            }
            .onCompletion {
                // Runs when upstream collection ends, either 5000 ms after the last subscriber
                // leaves or when viewModelScope is cancelled.
                batteryViewModel.close()
                timeViewModel.close()
                networkViewModel.close()
                bluetoothViewModel.close()
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000L),
                SystemStatusUiState(
                    batteryViewModel.state.value,
                    timeViewModel.state.value,
                    networkViewModel.state.value,
                    bluetoothViewModel.state.value
                )
            )
}
