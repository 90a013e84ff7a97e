/*
 * Renders any LayoutUiModel by looking up a composable for the model's exact runtime class in an
 * injected map, and draws an empty Spacer when there is no entry. The work runs inside a restart
 * group, and LayoutRendererLambda is registered so the composer can call Render again with the
 * same arguments during recomposition.
 */
package com.sylera.ari.ui.screen;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.model.layout.LayoutUiModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class LayoutRenderer {
    /**
     * Keys are compared as exact classes, so a subclass of a registered model type finds no entry
     * and gets the spacer.
     */
    public final Map<KClass<? extends LayoutUiModel>, Function4<LayoutUiModel, Modifier, Composer, Integer, Unit>> lookup;

    public LayoutRenderer(Map<KClass<? extends LayoutUiModel>, Function4<LayoutUiModel, Modifier, Composer, Integer, Unit>> lookup) {
        this.lookup = lookup;
    }

    public final void Render(LayoutUiModel model, Modifier modifier, Composer composer, int $changed) {
        composer.startRestartGroup(-1399821602);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= composer.changed(model) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= composer.changed(modifier) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            // The third slot tracks this renderer by instance identity, so a different renderer
            // that holds an equal map still counts as changed.
            $dirty |= composer.changedInstance(this) ? 256 : 128;
        }
        if (composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            KClass kClass = Reflection.getOrCreateKotlinClass(model.getClass());
            Function4<LayoutUiModel, Modifier, Composer, Integer, Unit> function4 = this.lookup.get(kClass);
            if (function4 != null) {
                // Each branch has its own replace-group key, so the composer replaces the old
                // content when a model switches between having and lacking a renderer.
                composer.startReplaceGroup(2047269480);
                function4.invoke(model, modifier, composer, $dirty & 126);
                composer.endReplaceGroup();
            } else {
                // No layout registered for this model type: render an empty spacer.
                composer.startReplaceGroup(2047334332);
                // Shifting right by 3 moves the modifier's slot (bits 4 to 6) into the first slot,
                // because the modifier is Spacer's first argument. For example, $dirty 20 gives 20
                // >> 3 = 2, and 2 & 14 = 2, which means unchanged.
                SpacerKt.Spacer(modifier, composer, ($dirty >> 3) & 14);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // The replay receives the original $changed rather than $dirty, and case 0 of
            // LayoutRendererLambda adds the force bit before it calls Render again.
            scopeUpdateScopeEndRestartGroup.updateScope(new LayoutRendererLambda(this, model, modifier, $changed, 0));
        }
    }
}
