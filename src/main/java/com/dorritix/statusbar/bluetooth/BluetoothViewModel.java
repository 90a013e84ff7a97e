package com.dorritix.statusbar.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.common.CloseableResource;
import com.dorritix.realcompose.BaseViewModel;
import com.dorritix.statusbar.time.StatusUpdateReceiver;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BluetoothViewModel extends BaseViewModel<BluetoothState> implements CloseableResource {
    public static final KmLog log = KmLogKt.logging(null);
    public final Context appContext;
    public final BluetoothAdapter bluetoothAdapter;
    public final StatusUpdateReceiver bluetoothReceiver;

    public BluetoothViewModel(Context context, BluetoothAdapter bluetoothAdapter) {
        // Shown as connected and enabled until the first updateState call replaces it.
        super(new BluetoothState(true, false, true));
        this.appContext = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.bluetoothReceiver = new StatusUpdateReceiver(8, this);
    }

    @Override // com.dorritix.common.CloseableResource
    public final void close() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException. That
        // case is logged at warning level rather than propagated, so close can be called more than
        // once.
        try {
            this.appContext.unregisterReceiver(this.bluetoothReceiver);
        } catch (IllegalArgumentException e) {
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                log.warnApi(log.getTagName(), "Bluetooth receiver not registered", e);
            }
        }
    }

    /** Follows the adapter's broadcasts until {@link #close()}, starting from its current state. */
    public final void start() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        this.appContext.registerReceiver(this.bluetoothReceiver, filter);
        updateState();
    }

    public final void updateState() {
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        Object connectionState = null;
        // Any failure to find or invoke the method is logged, and connectionState stays null,
        // which sends control to the profile fallback.
        try {
            Method declaredMethod = bluetoothAdapter.getClass().getDeclaredMethod("getConnectionState", new Class[0]);
            connectionState = declaredMethod.invoke(bluetoothAdapter, new Object[0]);
        } catch (Exception e) {
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                log.warnApi(log.getTagName(), "Reflection failed for getConnectionState", e);
            }
        }
        boolean connected;
        if (connectionState instanceof Integer) {
            // Only an Integer result equal to STATE_CONNECTED counts as connected. A null or non-Integer result
            // uses the fallback instead.
            connected = connectionState.equals(BluetoothAdapter.STATE_CONNECTED);
        } else {
            // Fall back to checking the headset, A2DP and health profiles one by one
            connected = false;
            List listOf = CollectionsKt.listOf(new Integer[]{BluetoothProfile.HEADSET, BluetoothProfile.A2DP, BluetoothProfile.HEALTH});
            Iterator it = listOf.iterator();
            while (it.hasNext()) {
                // Stops at the first profile reporting STATE_CONNECTED. Any other state leaves connected
                // false.
                if (bluetoothAdapter.getProfileConnectionState(((Number) it.next()).intValue()) == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }
        boolean enabled = bluetoothAdapter.isEnabled();
        boolean discovering = bluetoothAdapter.isDiscovering();
        // Retries the compare-and-set until it succeeds. The previous value is not read, so the
        // new state always fully replaces it.
        while (true) {
            MutableStateFlow<BluetoothState> stateFlowImpl = this._state;
            BluetoothState value = stateFlowImpl.getValue();
            if (stateFlowImpl.compareAndSet(value, new BluetoothState(connected, discovering, enabled))) {
                return;
            }
        }
    }
}
