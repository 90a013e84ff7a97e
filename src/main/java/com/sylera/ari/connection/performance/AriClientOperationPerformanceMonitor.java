/*
 * Declares the performance-monitor contract and its Params value type. Params pairs an operation
 * name with a correlation mode, and it compares, hashes and prints by those two strings.
 */
package com.sylera.ari.connection.performance;

import androidx.work.NetworkType$EnumUnboxingLocalUtility;

/**
 * Monitors the performance of AriClient operations.
 */
public interface AriClientOperationPerformanceMonitor {

    /**
     * Parameters describing a monitored [AriClientOperationPerformanceMonitor] operation.
     */
    public static final class Params {
        /**
         * Unique name for the operation.
         */
        public final String operationName;
        /**
         * An identifier for the correlation mode of the operation.
         */
        public final String modeCorrelation;

        /**
         * Both strings must be non-null, since equals and hashCode call methods on them without
         * checks.
         */
        public Params(String operationName, String modeCorrelation) {
            this.operationName = operationName;
            this.modeCorrelation = modeCorrelation;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Params) {
                    Params params = (Params) o;
                    // Equal only when both fields match; an object of another type, or null, falls
                    // through to false.
                    if (operationName.equals(params.operationName) && modeCorrelation.equals(params.modeCorrelation)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the two hashes with the usual multiplier of 31: operationName "a" (hash 97)
            // and modeCorrelation "b" (hash 98) give 97 * 31 + 98 = 3105.
            int result = operationName.hashCode() * 31;
            return modeCorrelation.hashCode() + result;
        }

        @Override
        public final String toString() {
            return NetworkType$EnumUnboxingLocalUtility.m("Params(operationName=", operationName, ", modeCorrelation=",
                    modeCorrelation, ")");
        }
    }
}
