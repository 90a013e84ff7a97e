/*
 * Turns battery broadcast intents into state flows for the level as a percentage, the charging
 * state, the estimated time until charged, and whether AC or USB power is plugged in. The
 * constructor only builds the receiver and does not register it. Until a broadcast arrives, the
 * flows hold their initial values of 100, false, 0 and false. close unregisters the receiver, and
 * if it was never registered, logs the failure instead of throwing.
 */
package com.dorritix.devicecontrol.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.common.CloseableResource;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Build current battery status from the device.
 */
public final class BatteryMonitor implements CloseableResource {

    public static final KmLog log = KmLogKt.logging(null);

    @NonNull
    public final Context context;

    @NonNull
    public final BatteryManager batteryManager;

    @NonNull
    public final StateFlow<Integer> batteryLevel;

    @NonNull
    public final MutableStateFlow<Integer> _batteryLevel;

    @NonNull
    public final StateFlow<Boolean> isBatteryCharging;

    @NonNull
    public final MutableStateFlow<Boolean> _isBatteryCharging;

    @NonNull
    public final MutableStateFlow<Long> _timeUntilCharged;

    @NonNull
    public final MutableStateFlow<Boolean> _isDevicePluggedIn;

    @NonNull
    public final BroadcastReceiver batteryReceiver;

    public BatteryMonitor(@NonNull Context context) {
        this.context = context;

        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

        _batteryLevel = StateFlowKt.MutableStateFlow(100);

        batteryLevel = FlowKt.asStateFlow(_batteryLevel);

        _isBatteryCharging = StateFlowKt.MutableStateFlow(false);

        isBatteryCharging = FlowKt.asStateFlow(_isBatteryCharging);

        _timeUntilCharged = StateFlowKt.MutableStateFlow(0L);

        _isDevicePluggedIn = StateFlowKt.MutableStateFlow(false);

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The percentage is level over scale, truncated by the int cast: level 37 on scale
                // 50 gives 74. Both extras default to 1, so an intent lacking both yields 100.
                _batteryLevel.setValue((int) (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1) * 100f / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)));
                // Only BATTERY_STATUS_CHARGING counts, so full or not-charging statuses read as
                // false. A missing status defaults to discharging.
                _isBatteryCharging.setValue(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING) == BatteryManager.BATTERY_STATUS_CHARGING);
                // Read from BatteryManager rather than the intent. The platform returns -1 when it
                // has no estimate.
                _timeUntilCharged.setValue(batteryManager.computeChargeTimeRemaining());
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Wireless or other plug types, and a missing extra (-1), all count as not plugged
                // in.
                _isDevicePluggedIn.setValue(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);
            }
        };
    }

    @Override
    public void close() {
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered, we can proceed closing it
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                log.warnApi(log.getTagName(), "Battery receiver not registered", e);
            }
        }
    }
}
