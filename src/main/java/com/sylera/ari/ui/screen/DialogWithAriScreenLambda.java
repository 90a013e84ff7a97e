/*
 * Dispatches a layout UI model to its composable renderer, one branch per integer id fixed at
 * construction. Each branch follows the same pattern: it widens the incoming change flags with the
 * composer's own comparisons for the model and the modifier, asks the composer whether the body
 * must run, and then either calls the matching layout function with the model cast to its concrete
 * type or skips the group. Instances are created once with fixed ids in
 * DialogWithAriScreenSingletons and wrapped in ComposableLambdaImpl, so the id decides both the
 * cast and the layout drawn.
 */
package com.sylera.ari.ui.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.layout.contact.ContactCardLayoutKt;
import com.sylera.ari.ui.layout.email.EmailConfirmActionLayoutKt;
import com.sylera.ari.ui.layout.email.EmailLayoutKt;
import com.sylera.ari.ui.layout.email.EmailListLayoutKt;
import com.sylera.ari.ui.layout.generic.GenericListLayoutKt;
import com.sylera.ari.ui.model.layout.LayoutUiModel;
import com.sylera.ari.ui.model.layout.contact.ContactCardLayoutUiModel;
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel;
import com.sylera.ari.ui.model.layout.contact.ContactProfileListLayoutUiModel;
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel;
import com.sylera.ari.ui.model.layout.email.EmailLayoutUiModel;
import com.sylera.ari.ui.model.layout.email.EmailListLayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericDetailLayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericListLayoutUiModel;

import io.sentry.android.core.ActivityLifecycleIntegration$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Has the four-argument function shape that LayoutRenderer keeps in its lookup map: model,
 * modifier, composer and packed change flags, returning Unit.
 */
public final class DialogWithAriScreenLambda implements Function4<LayoutUiModel, Modifier, Composer, Integer, Unit> {
    /**
     * The id is not checked, so any value outside 0 to 10 falls into the default branch.
     */
    public DialogWithAriScreenLambda(int _id) {
        this.$id = _id;
    }

    // Selects which layout this composable lambda renders.
    private final int $id;

    /**
     * When the body runs or is skipped it returns Unit.INSTANCE, except in the executing path for
     * ids 9, 10 and the default branch. If the model's runtime type does not match the cast for
     * this id, the call raises ClassCastException, so the id must agree with the model type sent
     * to it.
     */
    @Override
    public final Unit invoke(LayoutUiModel layoutUiModel, Modifier modifier, Composer $composer, Integer $changed) {
        switch (this.$id) {
            case 0: {
                // After a force bit at bit 0, $changed packs three bits per parameter: bits 1 to 3
                // hold the model and bits 4 to 6 hold the modifier. In a slot, 2 means unchanged,
                // 4 means changed and 0 means not yet known.
                int $dirty = $changed.intValue();
                // The composer compares the model with the value it remembered from the last
                // composition only when the caller left the model slot unknown, meaning both bits
                // under mask 6 are clear.
                if (($dirty & 6) == 0) {
                    $dirty |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                // The modifier slot works the same way under mask 48, setting 32 when the modifier
                // changed and 16 when it is equal.
                if ((48 & $dirty) == 0) {
                    $dirty |= ($composer.changed(modifier) ? 32 : 16);
                }
                // Mask 147 keeps the force bit plus the unchanged bit of the first three slots,
                // and a result of exactly 146 lets the composer skip. For example, $changed 128
                // with both arguments equal gives 128|2|16 = 146, so the first argument is false.
                // With $changed 0 and a changed model, $dirty is 20 and 147 & 20 = 16, so the body
                // runs. This code never sets bit 128 itself, so a skip needs that bit from the
                // caller.
                if ($composer.shouldExecute((147 & $dirty) != 146, $dirty & 1)) {
                    // Masking with 126 forwards only the model and modifier slots (bits 1 to 6) to
                    // the layout and drops the force bit and any higher slots.
                    EmailConfirmActionLayoutKt.EmailConfirmActionLayout((EmailConfirmActionUiModel) layoutUiModel, modifier, $composer, $dirty & 126);
                } else {
                    // skipToGroupEnd leaves the content this group emitted last time in place
                    // instead of running the layout again.
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int $dirty2 = $changed.intValue();
                if (($dirty2 & 6) == 0) {
                    $dirty2 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty2) == 0) {
                    $dirty2 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty2) != 146, $dirty2 & 1)) {
                    EmailListLayoutKt.EmailListLayout((EmailListLayoutUiModel) layoutUiModel, modifier, $composer, $dirty2 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int $dirty3 = $changed.intValue();
                if (($dirty3 & 6) == 0) {
                    $dirty3 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty3) == 0) {
                    $dirty3 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty3) != 146, $dirty3 & 1)) {
                    GenericListLayoutKt.GenericListLayout((GenericListLayoutUiModel) layoutUiModel, modifier, $composer, $dirty3 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                int $dirty4 = $changed.intValue();
                if (($dirty4 & 6) == 0) {
                    $dirty4 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty4) == 0) {
                    $dirty4 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty4) != 146, $dirty4 & 1)) {
                    // Id 3 calls a second function in the same GenericListLayoutKt holder as id 2,
                    // but passes the detail model instead of the list model.
                    GenericListLayoutKt.GenericDetailLayout((GenericDetailLayoutUiModel) layoutUiModel, modifier, $composer, $dirty4 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                int $dirty5 = $changed.intValue();
                if (($dirty5 & 6) == 0) {
                    $dirty5 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty5) == 0) {
                    $dirty5 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty5) != 146, $dirty5 & 1)) {
                    EmailLayoutKt.EmailLayout((EmailLayoutUiModel) layoutUiModel, modifier, $composer, $dirty5 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                int $dirty6 = $changed.intValue();
                if (($dirty6 & 6) == 0) {
                    $dirty6 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty6) == 0) {
                    $dirty6 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty6) != 146, $dirty6 & 1)) {
                    // Cases 0 and 5 render the same layout; each is tied to its own
                    // ComposableLambdaImpl key in DialogWithAriScreenSingletons.
                    EmailConfirmActionLayoutKt.EmailConfirmActionLayout((EmailConfirmActionUiModel) layoutUiModel, modifier, $composer, $dirty6 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                int $dirty7 = $changed.intValue();
                if (($dirty7 & 6) == 0) {
                    $dirty7 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty7) == 0) {
                    $dirty7 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty7) != 146, $dirty7 & 1)) {
                    // Ids 6 to 8 all call into ContactCardLayoutKt, and each casts to a different
                    // contact model type.
                    ContactCardLayoutKt.ContactProfileList((ContactProfileListLayoutUiModel) layoutUiModel, modifier, $composer, $dirty7 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                int $dirty8 = $changed.intValue();
                if (($dirty8 & 6) == 0) {
                    $dirty8 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty8) == 0) {
                    $dirty8 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty8) != 146, $dirty8 & 1)) {
                    ContactCardLayoutKt.ContactProfileLarge((ContactProfileLargeLayoutUiModel) layoutUiModel, modifier, $composer, $dirty8 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                int $dirty9 = $changed.intValue();
                if (($dirty9 & 6) == 0) {
                    $dirty9 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty9) == 0) {
                    $dirty9 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty9) != 146, $dirty9 & 1)) {
                    ContactCardLayoutKt.ContactCardLayout((ContactCardLayoutUiModel) layoutUiModel, modifier, $composer, $dirty9 & 126);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                int $dirty10 = $changed.intValue();
                if (($dirty10 & 6) == 0) {
                    $dirty10 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty10) == 0) {
                    $dirty10 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty10) != 146, $dirty10 & 1)) {
                    // When this body executes it draws no layout and returns null instead of
                    // Unit.INSTANCE.
                    ActivityLifecycleIntegration$$ExternalSyntheticLambda1.m();
                    return null;
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                int $dirty11 = $changed.intValue();
                if (($dirty11 & 6) == 0) {
                    $dirty11 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty11) == 0) {
                    $dirty11 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty11) != 146, $dirty11 & 1)) {
                    ActivityLifecycleIntegration$$ExternalSyntheticLambda1.m();
                    return null;
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Id 11, which DialogWithAriScreenSingletons assigns, lands here, as does any id
            // outside 0 to 10.
            default: {
                int $dirty12 = $changed.intValue();
                if (($dirty12 & 6) == 0) {
                    $dirty12 |= ($composer.changed(layoutUiModel) ? 4 : 2);
                }
                if ((48 & $dirty12) == 0) {
                    $dirty12 |= ($composer.changed(modifier) ? 32 : 16);
                }
                if ($composer.shouldExecute((147 & $dirty12) != 146, $dirty12 & 1)) {
                    ActivityLifecycleIntegration$$ExternalSyntheticLambda1.m();
                    return null;
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
