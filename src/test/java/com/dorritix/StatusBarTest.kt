/*
 * Drives the status-bar view models under Robolectric. SystemStatusViewModel combines battery,
 * time, network and Bluetooth view models into one state flow. The test changes each source
 * through shadows, settings and broadcasts while one collector copies every emitted state. Each
 * change is followed by idling the main looper, since receivers, observers and the collector all
 * run there. The test then checks that the sources are released after the last collector leaves,
 * and started again by a new collector. A second test maps percentages onto battery levels.
 */
package com.dorritix

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.statusbar.SystemStatusUiState
import com.dorritix.statusbar.SystemStatusViewModel
import com.dorritix.statusbar.battery.BatteryLevel
import com.dorritix.statusbar.battery.BatteryState
import com.dorritix.statusbar.battery.BatteryViewModel
import com.dorritix.statusbar.bluetooth.BluetoothViewModel
import com.dorritix.statusbar.network.ConnectionType
import com.dorritix.statusbar.network.NetworkViewModel
import com.dorritix.statusbar.time.TimeViewModel
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class StatusBarTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Builds the combined model from the platform's own services; only the battery monitor's
     * receiver is registered here by hand.
     */
    private fun statusViewModel(): SystemStatusViewModel {
        val monitor = BatteryMonitor(context)
        context.registerReceiver(monitor.batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = context.getSystemService(WifiManager::class.java)!!
        val bluetooth = context.getSystemService(BluetoothManager::class.java)!!.adapter
        return SystemStatusViewModel(
            BatteryViewModel(monitor),
            TimeViewModel(context),
            NetworkViewModel(context, wifi, connectivity),
            BluetoothViewModel(context, bluetooth),
        )
    }

    @Test
    fun theFourIndicatorsFollowTheSystemWhileCollected() {
        val model = statusViewModel()
        var shown: SystemStatusUiState? = null
        // Dispatchers.Main.immediate runs on the main looper, so each new state is copied into
        // shown whenever the looper is idled.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { model.state.collect { shown = it } }
        // Lets collection start the view models' receivers and callbacks before the first change
        // is made.
        looper.idle()

        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 25).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        looper.idle()
        assertEquals(25, shown!!.batteryState.percentage)
        assertTrue(shown!!.batteryState.isCharging)
        // 25 out of a scale of 100 is 25 percent, which falls in the Low level.
        assertEquals(BatteryLevel.Low, shown!!.batteryState.batteryLevel)

        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        // The change is announced on the setting's URI, so any content observer registered for it
        // is called.
        context.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null)
        looper.idle()
        assertTrue(shown!!.timeState.is24HourFormatEnabled)
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        context.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null)
        looper.idle()
        assertFalse(shown!!.timeState.is24HourFormatEnabled)

        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // At this point the combined model's network callback is the only one registered, so
        // single() finds it.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(3)
        val wifiCapabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // The capabilities are stored on the shadow as well as passed to the callback, so a lookup
        // through ConnectivityManager also sees Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(network, wifiCapabilities)
        val wifi = context.getSystemService(WifiManager::class.java)!!
        // A weak signal of -90 dBm; the expected strength is whatever the platform's four-level
        // calculation gives for it.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setRssi(-90) })
        callback.onAvailable(network)
        callback.onCapabilitiesChanged(network, wifiCapabilities)
        looper.idle()
        assertEquals(ConnectionType.WIFI, shown!!.wifiState.connectionType)
        assertTrue(shown!!.wifiState.hasInternetConnection)
        assertEquals(WifiManager.calculateSignalLevel(-90, 4), shown!!.wifiState.wifiStrength)
        // a stronger signal is picked up from the Wi-Fi broadcast
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setRssi(-50) })
        // The new connection info takes effect through the RSSI broadcast; at -50 dBm the
        // four-level strength is 3, the top level.
        context.sendBroadcast(Intent(WifiManager.RSSI_CHANGED_ACTION))
        looper.idle()
        assertEquals(3, shown!!.wifiState.wifiStrength)
        callback.onLost(network)
        looper.idle()
        // Losing the network resets the connection type to NONE.
        assertEquals(ConnectionType.NONE, shown!!.wifiState.connectionType)

        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        // The shadow adapter's enabled state is read when the state-changed broadcast arrives.
        shadowOf(adapter).setEnabled(false)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        looper.idle()
        assertFalse(shown!!.bluetoothState.isEnabled)
        shadowOf(adapter).setEnabled(true)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        looper.idle()
        assertTrue(shown!!.bluetoothState.isEnabled)

        // five seconds after the last collector leaves, the receivers and callbacks are released
        collector.cancel()
        // Six seconds of looper time passes the five-second hold, so the indicators stop
        // listening.
        looper.idleFor(Duration.ofSeconds(6))
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
        val released = listOf(model.timeViewModel.timeReceiver, model.networkViewModel.wifiReceiver, model.bluetoothViewModel.bluetoothReceiver)
        // None of the time, Wi-Fi or Bluetooth receivers is still registered with the application.
        assertTrue(shadowOf(context).registeredReceivers.none { it.broadcastReceiver in released })
        // a later collector starts the indicators again
        val again = CoroutineScope(Dispatchers.Main.immediate).launch { model.state.collect { shown = it } }
        looper.idle()
        shadowOf(adapter).setEnabled(false)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        looper.idle()
        assertFalse(shown!!.bluetoothState.isEnabled)
        again.cancel()
    }

    @Test
    fun batteryLevelIsTheFirstThresholdBelowThePercentage() {
        // 100 is Full and 80 is High, while 0 still maps to a level, Critical.
        assertEquals(BatteryLevel.Full, BatteryState(100, false).batteryLevel)
        assertEquals(BatteryLevel.High, BatteryState(80, false).batteryLevel)
        assertEquals(BatteryLevel.Critical, BatteryState(0, false).batteryLevel)
    }
}
