/*
 * Restart callback that re-invokes one of two composables with the stored modifier when Compose
 * calls it with a composer. classId 0 selects EdgeShadow, and any other value selects
 * LoadingAnimation.
 */
package com.sylera.ari.ui.component;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.animation.LoadingAnimationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComponentRestartLambda implements Function2 {
    public final int classId;
    public final Modifier modifier;

    public ComponentRestartLambda(int changed, int classId, Modifier modifier) {
        this.classId = classId;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        switch (classId) {
            case 0:
                // Flags 7 and 1 both set bit 0, the force bit, so the called composable runs again
                // instead of skipping.
                EdgeShadowKt.EdgeShadow_eFhSheU(modifier, composer, Updater.updateChangedFlags(7), 0);
                return Unit.INSTANCE;
            default:
                LoadingAnimationKt.LoadingAnimation(modifier, composer, Updater.updateChangedFlags(1), 0);
                return Unit.INSTANCE;
        }
    }
}
