/*
 * Keeps the arguments of one ContactBadge call and, when invoked with a Composer, calls
 * ContactBadgeKt.ContactBadge again with the same model, modifier and default flags.
 */
package com.sylera.ari.ui.component.contact;

import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ui.component.ContactBadgeKt;
import com.sylera.ari.ui.model.component.contact.ContactBadgeUiModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContactBadgeRestartLambda implements Function2 {
    public final ContactBadgeUiModel model;
    public final Modifier modifier;
    public final int changed;
    public final int defaultFlags;

    public ContactBadgeRestartLambda(ContactBadgeUiModel contactBadgeUiModel, Modifier modifier, int changed, int defaultFlags) {
        this.model = contactBadgeUiModel;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // The saved changed flags get their lowest bit set and pass through
        // Updater.updateChangedFlags before the call; the second argument given to invoke is not
        // read.
        ContactBadgeKt.ContactBadge(this.model, this.modifier, composer, Updater.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
