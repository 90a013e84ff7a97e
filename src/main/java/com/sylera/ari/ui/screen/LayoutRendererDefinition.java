/*
 * Supplies the function that builds a LayoutRenderer from a map of layout model classes to the
 * composable lambdas held in DialogWithAriScreenSingletons. Each of the eight layout model classes
 * gets its own entry, and the finished map is handed to the LayoutRenderer constructor.
 */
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
        // Keys are Kotlin KClass objects from Reflection.getOrCreateKotlinClass, so the map
        // matches a model's KClass, as ::class gives, and not a java.lang.Class. A class put twice
        // would keep only its last lambda.
        Map lookup = new HashMap();
        lookup.put(Reflection.getOrCreateKotlinClass(EmailConfirmActionUiModel.class), DialogWithAriScreenSingletons.emailConfirmActionLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(EmailListLayoutUiModel.class), DialogWithAriScreenSingletons.emailListLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(GenericListLayoutUiModel.class), DialogWithAriScreenSingletons.genericListLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(GenericDetailLayoutUiModel.class), DialogWithAriScreenSingletons.genericDetailLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(EmailLayoutUiModel.class), DialogWithAriScreenSingletons.emailLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactProfileListLayoutUiModel.class), DialogWithAriScreenSingletons.contactProfileListLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactProfileLargeLayoutUiModel.class), DialogWithAriScreenSingletons.contactProfileLargeLayout);
        lookup.put(Reflection.getOrCreateKotlinClass(ContactCardLayoutUiModel.class), DialogWithAriScreenSingletons.contactCardLayout);
        // The raw-typed map goes to the renderer unchanged, and a layout class without an entry
        // here has no lambda in it.
        return new LayoutRenderer(lookup);
    }
}
