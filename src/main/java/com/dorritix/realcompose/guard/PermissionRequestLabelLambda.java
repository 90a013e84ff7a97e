/*
 * Composable row content that draws the permission-request label in a given color. It unboxes the
 * color and records whether it changed. When the body must run, it loads the string resource and
 * upper-cases it for the first locale of the current configuration. It then renders the result at
 * 28 sp.
 */
package com.dorritix.realcompose.guard;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import standin.androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import standin.coil3.util.LifecyclesKt;

import com.sylera.ari.R;

import com.dorritix.realcompose.ARTextKt;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class PermissionRequestLabelLambda implements Function4 {
    public static final PermissionRequestLabelLambda INSTANCE = new PermissionRequestLabelLambda();

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object rowScope, Object colorObject, Object composerObject, Object changedObject) {
        long color = Color.unbox(colorObject);
        Composer $composer = (Composer) composerObject;
        int $changed = ((Number) changedObject).intValue();
        // The color's changed bit is computed here only when the caller left it undetermined;
        // otherwise the caller's flag is used as it stands.
        if (($changed & 48) == 0) {
            $changed |= $composer.changed(color) ? 32 : 16;
        }
        if ($composer.shouldExecute(($changed & 145) != 144, $changed & 1)) {
            // Request label, upper-cased for the current locale
            String label = StringResources_androidKt.stringResource(R.string.libs_real_compose_request_permissions, $composer, 0);
            Locale locale = ((Configuration) $composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()))
                    .getLocales().get(0);
            String upperLabel = label.toUpperCase(locale);
            ARTextKt.ARText(upperLabel, null, null, color, 0L, LifecyclesKt.getSp(28), 0, 0L, 0, $composer, 0, 470);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
