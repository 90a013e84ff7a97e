/*
 * Restart callback for AppTheme. ThemeKt registers an instance with the restart scope, capturing
 * the arguments of that call. When the composer invokes it with a composer, it calls AppTheme
 * again with those same arguments.
 */
package com.dorritix.realcompose.theme;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppThemeBlock implements Function2 {
    final private boolean darkTheme;
    final private ARColors darkColors;
    final private ARColors lightColors;
    final private Typography typography;
    final private ComposableLambdaImpl content;
    final private int changed;

    public AppThemeBlock(boolean darkTheme, ARColors darkColors, ARColors lightColors, Typography typography, ComposableLambdaImpl content, int changed) {
        this.darkTheme = darkTheme;
        this.darkColors = darkColors;
        this.lightColors = lightColors;
        this.typography = typography;
        this.content = content;
        this.changed = changed;
    }

    /**
     * The second argument is ignored. Setting the low bit with changed | 1 before
     * Updater.updateChangedFlags matters because AppTheme resets to the default palettes only when
     * that bit is clear in its changed argument or when the composer reports invalid defaults.
     */
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int updatedFlags = Updater.updateChangedFlags(changed | 1);
        ThemeKt.AppTheme(darkTheme, darkColors, lightColors, typography, content, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
