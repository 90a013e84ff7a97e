/*
 * Holds only the Context it was built with, in a public field.
 */
package com.sylera.ipc.app;

import android.content.Context;

public final class LaunchAppCommandFactory {

    public final Context context;

    public LaunchAppCommandFactory(Context context) {
        this.context = context;
    }
}
