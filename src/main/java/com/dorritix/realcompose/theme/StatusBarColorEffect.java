package com.dorritix.realcompose.theme;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The side effect of AppTheme: the activity's status bar takes the palette's background, with
 * light or dark icons to suit it.
 */
public final class StatusBarColorEffect implements Function0<Unit> {
    private final View view;
    private final ARColors colors;

    public StatusBarColorEffect(View view, ARColors colors) {
        this.view = view;
        this.colors = colors;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Unit invoke() {
        Context context = view.getContext();
        // ContextWrappers are unwrapped until an Activity turns up, since a view's context can be
        // a wrapper around it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If the chain ends without an Activity, the window and its status bar are left untouched.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // an sRGB colour keeps its ARGB in the high 32 bits of the packed long
            window.setStatusBarColor((int) (colors.background >>> 32));
            // true gives dark icons, for a light background.
            WindowCompat.getInsetsController(window, view).setAppearanceLightStatusBars(colors.isLight);
        }
        return Unit.INSTANCE;
    }
}
