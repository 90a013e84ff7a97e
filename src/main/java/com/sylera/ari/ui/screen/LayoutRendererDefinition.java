package com.sylera.ari.ui.screen;

import com.sylera.ari.ui.model.layout.contact.ContactCardLayoutUiModel;
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel;
import com.sylera.ari.ui.model.layout.contact.ContactProfileListLayoutUiModel;
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel;
import com.sylera.ari.ui.model.layout.email.EmailLayoutUiModel;
import com.sylera.ari.ui.model.layout.email.EmailListLayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericDetailLayoutUiModel;
import com.sylera.ari.ui.model.layout.generic.GenericListLayoutUiModel;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the LayoutRenderer of layoutRendererModule: each layout model's class with the composable
 * lambda that draws it.
 */
public final class LayoutRendererDefinition implements Function2<Scope, ParametersHolder, LayoutRenderer> {
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public LayoutRenderer invoke(Scope scope, ParametersHolder parameters) {
        Map lookup = new HashMap();
        lookup.put(Reflection.getOrCreateKotlinClass(EmailConfirmActionUiModel.class), ComposableSingletons$DialogWithAriScreenKt.lambda$429540277);
        lookup.put(Reflection.getOrCreateKotlinClass(EmailListLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt._lambda$_1354732983);
        lookup.put(Reflection.getOrCreateKotlinClass(GenericListLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt._lambda$_1774301230);
        lookup.put(Reflection.getOrCreateKotlinClass(GenericDetailLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt.lambda$1307808472);
        lookup.put(Reflection.getOrCreateKotlinClass(EmailLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt.lambda$1939178442);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactProfileListLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt._lambda$_62933300);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactProfileLargeLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt._lambda$_1063989171);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactCardLayoutUiModel.class), ComposableSingletons$DialogWithAriScreenKt._lambda$_2065045042);
        return new LayoutRenderer(lookup);
    }
}
