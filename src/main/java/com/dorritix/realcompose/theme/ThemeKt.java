/*
 * Wraps app content in the chosen palette. AppTheme picks the dark or light ARColors, keeps a
 * status-bar side effect in step with that palette, provides it through LocalColors, and hands
 * colors, typography and content to SharedComposableLambda. It follows Compose's restart-group
 * protocol, skipping the body when the composer says nothing changed, and registers an
 * AppThemeBlock so the composer can run it again later.
 */
package com.dorritix.realcompose.theme;

import android.view.View;

import androidx.compose.material3.Typography;
import standin.androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import standin.androidx.compose.runtime.Updater;
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;
import standin.androidx.compose.runtime.internal.Thread_jvmKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.sylera.ari.ui.component.SharedComposableLambda;


import kotlin.jvm.functions.Function0;

/**
 * Allows access to [ARColors] from composables
 */
public abstract class ThemeKt {
    /**
     * Readers outside any provider get ColorKt.DarkColors.
     */
    public static final StaticProvidableCompositionLocal LocalColors = new StaticProvidableCompositionLocal(() -> ColorKt.DarkColors);

    public static final void AppTheme(final boolean darkTheme, ARColors darkColors, ARColors lightColors, Typography typography, final ComposableLambdaImpl arContent, Composer composer, final int changed){
        int flags = 0;
        composer.startRestartGroup(2079454402);
        // When changed & 6 is zero, darkTheme is checked against the previous composition: 4 if it
        // differs, 2 if not, merged with changed.
        if ((changed & 6) == 0) {
            if (composer.changed(darkTheme)) {
                flags = 4;
            } else {
                flags = 2;
            }
            flags = changed | flags;
        } else {
            flags = changed;
        }
        // These fixed bits are OR-ed in without any composer comparison.
        flags |= 48;
        flags |= 384;
        flags |= 3072;
        if ((changed & 24576) == 0) {
            // arContent is compared by instance, not by equals.
            flags |= composer.changedInstance(arContent) ? 16384 : 8192;
        }
        if (composer.shouldExecute((flags & 9363) != 9362, flags & 1)) {
            composer.startDefaults();
            // If the low bit of changed is clear or the composer reports invalid defaults, the
            // darkColors, lightColors and typography passed in are replaced with the ColorKt and
            // TypographyKt values. The restart callback at the end then captures these replaced
            // values.
            if ((changed & 1) == 0 || composer.getDefaultsInvalid()) {
                darkColors = ColorKt.DarkColors;
                lightColors = ColorKt.LightColors;
                typography = TypographyKt.Typography;
            } else {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            ARColors colors = darkTheme ? darkColors : lightColors;
            final View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());

            // In edit mode no status-bar effect is created; an empty group with a different key is
            // emitted instead.
            if (!view.isInEditMode()) {
                composer.startReplaceGroup(-1581813815);
                // The effect is rebuilt when the View instance or the palette changes.
                // composer.changed(colors) relies on ARColors.equals, so a new but equal palette
                // reuses the remembered effect.
                boolean invalid = composer.changedInstance(view) | composer.changed(colors);
                Object remembered = composer.rememberedValue();
                if (invalid || remembered == Composer$Companion.Empty) {
                    remembered = new StatusBarColorEffect(view, colors);
                    composer.updateRememberedValue(remembered);
                }
                Updater.SideEffect((Function0) remembered, composer);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1581422688);
                composer.endReplaceGroup();
            }

            // Provides the chosen palette through LocalColors to everything inside, and wraps
            // content, colors and typography in a remembered composable lambda.
            Updater.CompositionLocalProvider(LocalColors.provides(colors),
                    Thread_jvmKt.rememberComposableLambda(280541570,
                    new SharedComposableLambda(colors, typography, arContent, 4), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }

        // When a scope is returned, the stored AppThemeBlock reruns AppTheme with the original
        // changed bits and the current parameter values.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new AppThemeBlock(darkTheme, darkColors, lightColors, typography, arContent, changed));
        }
    }
}
