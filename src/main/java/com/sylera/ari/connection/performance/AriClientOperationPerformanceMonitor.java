package com.sylera.ari.connection.performance;

/**
 * Monitors the performance of AriClient operations.
 */
public interface AriClientOperationPerformanceMonitor {
}
