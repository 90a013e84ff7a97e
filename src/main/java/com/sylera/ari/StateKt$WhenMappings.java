/*
 * Builds a table from ConnectionState ordinals to the case numbers 1 to 3 used when switching over
 * the enum.
 */
package com.sylera.ari;

/** Maps ConnectionState ordinals to switch case labels. */
public abstract class StateKt$WhenMappings {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Ready gets no entry and stays 0; each assignment catches NoSuchFieldError, so a missing
        // constant only leaves its slot at 0.
        int[] mapping = new int[ConnectionState.values().length];
        try {
            mapping[ConnectionState.Connecting.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionState.Closing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ConnectionState.Closed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
