/*
 * Causes of an Ari error; ErrorStateMapper picks the error screen's picture and title from them.
 */
package com.sylera.ari.presentation.mapper;

public enum AriErrorReason {
    DeviceNotSetUp,
    WifiOff,
    NoInternet,
    ServerError
}
