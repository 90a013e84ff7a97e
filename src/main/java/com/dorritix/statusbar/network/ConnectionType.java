/*
 * Kinds of link a network state can report, with NONE for no link.
 */
package com.dorritix.statusbar.network;

public enum ConnectionType {
    NONE,
    WIFI,
    ETHERNET
}
