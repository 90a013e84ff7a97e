package com.sylera.ari.ui.component;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.animation.LoadingAnimationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shared restart block: classId selects which composable to rerun with the stored modifier.
 */
public final class ComponentLambda implements Function2 {
    public final int classId;
    public final Modifier $modifier$inlined;

    public ComponentLambda(int i, int classId, Modifier modifier) {
        this.classId = classId;
        this.$modifier$inlined = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int id = this.classId;
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.$modifier$inlined;
        switch (id) {
            case 0:
                // classId 0 reruns EdgeShadow with fixed changed flags 7.
                EdgeShadowKt.EdgeShadow_eFhSheU(modifier, composer, Updater.updateChangedFlags(7), 0);
                return unit;
            // Any other classId reruns LoadingAnimation.
            default:
                LoadingAnimationKt.LoadingAnimation(modifier, composer, Updater.updateChangedFlags(1), 0);
                return unit;
        }
    }
}
