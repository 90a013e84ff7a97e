/*
 * Builds and fills the classic Android view that the Compose status bar wraps. The factory
 * inflates the layout with no parent. updateSystemStatusView finds the clock, network, Bluetooth,
 * battery, charging and percentage children by id and writes the four states into them. The icon
 * helpers map each state to a drawable or to null, and show hides an ImageView that gets null. A
 * lost connection or disabled Bluetooth therefore removes its icon rather than leaving the
 * previous one on screen.
 */
package com.dorritix.statusbar.compose

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.dorritix.statusbar.battery.BatteryLevel
import com.dorritix.statusbar.battery.BatteryState
import com.dorritix.statusbar.bluetooth.BluetoothState
import com.dorritix.statusbar.network.ConnectionType
import com.dorritix.statusbar.network.NetworkState
import com.dorritix.statusbar.time.TimeState
import com.sylera.ari.R

/** Factory of the Android status view that [SystemStatusView] wraps: clock, network, Bluetooth, battery. */
internal fun creatingCustomSystemStatusView(): (Context) -> View = { context ->
    LayoutInflater.from(context).inflate(R.layout.libs_status_bar_system_status, null)
}

/** Shows the four states in the status view, every icon and text in [color]. */
internal fun updateSystemStatusView(
    view: View,
    color: Color,
    batteryState: BatteryState,
    timeState: TimeState,
    networkState: NetworkState,
    bluetoothState: BluetoothState,
) {
    // Converted once so the same ARGB int tints the text and every icon.
    val argb = color.toArgb()
    view.requireViewById<TextView>(R.id.libs_status_bar_time).apply {
        text = timeState.formattedTimeString
        setTextColor(argb)
    }
    view.requireViewById<ImageView>(R.id.libs_status_bar_network).show(argb, networkIcon(networkState))
    view.requireViewById<ImageView>(R.id.libs_status_bar_bluetooth).show(argb, bluetoothIcon(bluetoothState))
    view.requireViewById<ImageView>(R.id.libs_status_bar_battery).show(argb, batteryIcon(batteryState.batteryLevel))
    // takeIf yields null when the battery is not charging, which makes show hide the charging
    // icon.
    view.requireViewById<ImageView>(R.id.libs_status_bar_battery_charging)
        .show(argb, R.drawable.libs_status_bar_battery_charging.takeIf { batteryState.isCharging })
    view.requireViewById<TextView>(R.id.libs_status_bar_battery_percentage).apply {
        text = "${batteryState.percentage}%"
        setTextColor(argb)
    }
}

/** The icon tinted in [argb], or the view gone when there is no icon to show. */
private fun ImageView.show(argb: Int, icon: Int?) {
    // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
    visibility = if (icon == null) View.GONE else View.VISIBLE
    if (icon != null) {
        setImageResource(icon)
        setColorFilter(argb)
    }
}

/**
 * Any connection type other than Ethernet or Wi-Fi gives null, which hides the network icon.
 */
private fun networkIcon(state: NetworkState): Int? = when (state.connectionType) {
    ConnectionType.ETHERNET -> R.drawable.libs_status_bar_ethernet
    // Wi-Fi without internet shows its own icon whatever the signal strength.
    ConnectionType.WIFI -> if (!state.hasInternetConnection) {
        R.drawable.libs_status_bar_wifi_no_internet
    } else {
        // The strength is clamped to 0..3, the indices of WIFI_ICONS, so an out-of-range value
        // cannot throw: 5 shows wifi_3 and -1 shows wifi_0.
        WIFI_ICONS[state.wifiStrength.coerceIn(WIFI_ICONS.indices)]
    }
    else -> null
}

/**
 * Ordered by strength, so the index is the strength.
 */
private val WIFI_ICONS = listOf(
    R.drawable.libs_status_bar_wifi_0,
    R.drawable.libs_status_bar_wifi_1,
    R.drawable.libs_status_bar_wifi_2,
    R.drawable.libs_status_bar_wifi_3,
)

/**
 * The order of the branches matters: disabled Bluetooth hides the icon even while connected, and
 * connected wins over discovering.
 */
private fun bluetoothIcon(state: BluetoothState): Int? = when {
    !state.isEnabled -> null
    state.isConnected -> R.drawable.libs_status_bar_bluetooth_connected
    state.isDiscovering -> R.drawable.libs_status_bar_bluetooth_searching
    else -> R.drawable.libs_status_bar_bluetooth
}

/**
 * A when expression over the enum with no else, so every BatteryLevel must have an icon here.
 */
private fun batteryIcon(level: BatteryLevel): Int = when (level) {
    BatteryLevel.Full -> R.drawable.libs_status_bar_battery_full
    BatteryLevel.High -> R.drawable.libs_status_bar_battery_high
    BatteryLevel.Medium -> R.drawable.libs_status_bar_battery_medium
    BatteryLevel.Low -> R.drawable.libs_status_bar_battery_low
    BatteryLevel.Critical -> R.drawable.libs_status_bar_battery_critical
}
