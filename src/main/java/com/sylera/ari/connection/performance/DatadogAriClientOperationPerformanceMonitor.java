/*
 * Reports the end of a monitored operation to Datadog RUM as a custom action named by
 * Params.operationName and tagged with its correlation mode.
 */
package com.sylera.ari.connection.performance;

import com.datadog.android.rum.RumActionType;
import com.datadog.android.rum.RumMonitor;

import java.util.Collections;
import java.util.Map;

/**
 * An implementation of [AriClientOperationPerformanceMonitor] that reports operations to Datadog RUM.
 */
public final class DatadogAriClientOperationPerformanceMonitor implements AriClientOperationPerformanceMonitor {
    public final AriClientOperationPerformanceMonitor.Params params;
    public final RumMonitor rumMonitor;
    public final Map attrs;

    public DatadogAriClientOperationPerformanceMonitor(AriClientOperationPerformanceMonitor.Params params,
            RumMonitor rumMonitor) {
        this.params = params;
        this.rumMonitor = rumMonitor;
        // Built once per monitor as an immutable one-entry map from "mode" to the correlation
        // string, then reused on every stop.
        this.attrs = Collections.singletonMap("mode", params.modeCorrelation);
    }

    public final void onStopOperation() {
        // Stops the custom RUM action under the operation name and attaches the mode attribute.
        rumMonitor.stopAction(
                RumActionType.CUSTOM,
                params.operationName,
                attrs);
    }
}
