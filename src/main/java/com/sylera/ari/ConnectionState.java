/*
 * Enumerates four connection states, in the declared order Connecting, Ready, Closing, Closed.
 */
package com.sylera.ari;

public enum ConnectionState {

    Connecting,
    Ready,
    Closing,
    Closed;
}
