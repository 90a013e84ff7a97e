/*
 * Unchecked connection failure with an optional message and cause.
 */
package com.sylera.ari.connection;

public final class AriClientConnectionException extends RuntimeException {
    public AriClientConnectionException(int defaultsMask, String message, Throwable cause) {
        // Bit 1 of defaultsMask drops the message and bit 2 drops the cause, so a mask of 3 drops
        // both.
        super((defaultsMask & 1) != 0 ? null : message, (defaultsMask & 2) != 0 ? null : cause);
    }
}
