/*
 * Exposes Kotlin composables and Material's theme as plain static methods. Each argument is passed
 * in Compose's calling form: colours as packed longs, then the composer, the changed flags, and,
 * where the target has defaults, a default mask. In that mask, bit i set means parameter i takes
 * its default. Each method only forwards to its target, and callers must pass arguments in the
 * target's declared order.
 */
package com.sylera.ari.ui;

import androidx.compose.foundation.ScrollState;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.dorritix.statusbar.SystemStatusViewModel;
import com.dorritix.statusbar.compose.SystemStatusViewKtKt;
import com.sylera.account.AriOSAccountManagerImpl;
import com.sylera.account.supabase.SupabaseManager;
import com.sylera.ari.environment.AriEnvironment;
import com.sylera.ari.ui.component.ButtonKt;
import com.sylera.ari.ui.layout.email.EmailLayoutKt;
import com.sylera.ari.ui.model.component.ButtonShape;
import com.sylera.ari.ui.model.component.ButtonSize;
import com.sylera.ari.ui.model.component.ButtonState;
import com.sylera.ari.ui.model.component.ButtonType;
import com.sylera.ari.ui.model.component.ButtonUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Ari's composables, and Material's theme, in the form the compiled restart lambdas call them:
 * every argument as the Compose compiler passes it (colours as packed longs), then the composer
 * and the changed flags.
 */
public final class ComposableCalls {
    private ComposableCalls() {
    }

    public static void Button(ButtonUiModel uiModel, Modifier modifier, Function0 onClick, Composer composer, int changed) {
        // Mask 0: the modifier and click handler are used exactly as given.
        ButtonKt.Button(uiModel, modifier, onClick, composer, changed, 0);
    }

    public static void Button(String text, ButtonType type, ButtonSize size, Modifier modifier, Integer icon,
            Integer iconContentDescription, ButtonState state, ButtonShape shape, Function0 onClick, Composer composer,
            int changed, int defaults) {
        // The caller's default mask passes through unchanged, so it must follow this overload's
        // parameter order.
        ButtonKt.Button(text, type, size, modifier, icon, iconContentDescription, state, shape, onClick, composer, changed,
                defaults);
    }

    /**
     * Mask 14 sets bits 1 to 3 and leaves bit 0 clear, so containerFlag is always used as given.
     */
    public static void AriContent(boolean containerFlag, AriOSAccountManagerImpl accountManager, SupabaseManager supabaseManager,
            AriEnvironment environment, Composer composer, int changed) {
        // the manager, Supabase and environment left out are taken from Koin
        AriContentKt.AriContent(containerFlag, accountManager, supabaseManager, environment, composer, changed, 14);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void SystemStatusProvider(SystemStatusViewModel model, Function2 content, Composer composer, int changed) {
        // A null model sets bit 0, so the provider falls back to its own default model.
        SystemStatusViewKtKt.SystemStatusProvider(model, content, composer, changed, model == null ? 1 : 0);
    }

    public static void RenderIcon_3IgeMak(int resId, long tint, Modifier modifier, Composer composer, int changed) {
        ButtonKt.RenderIcon_3IgeMak(resId, tint, modifier, composer, changed);
    }

    public static void EmailBody(String html, ScrollState scrollState, Modifier modifier, Composer composer, int changed) {
        // The composer and changed flags pass straight through; this target has no default mask.
        EmailLayoutKt.EmailBody(html, scrollState, modifier, composer, changed);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void MaterialTheme(ColorScheme colorScheme, Shapes shapes, Typography typography, Function2 content,
            Composer composer, int changed) {
        // Only shapes can fall back to its default: a null value sets bit 1. Colour scheme and
        // typography are passed as given.
        MaterialThemeKt.MaterialTheme(colorScheme, shapes, typography, content, composer, changed, shapes == null ? 2 : 0);
    }
}
