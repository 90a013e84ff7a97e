/*
 * Builds a Koin module when the class is initialized, holding a single singleton definition for
 * LayoutRenderer in the root scope, with LayoutRendererDefinition as its factory.
 */
package com.sylera.ari.ui.screen;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

public abstract class LayoutRendererModuleKt {
    public static final Module layoutRendererModule;

    static {
        Module $this$module$iv = new Module();
        LayoutRendererDefinition definitionFactory = new LayoutRendererDefinition();
        KClass primaryType = Reflection.getOrCreateKotlinClass(LayoutRenderer.class);
        StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        Kind kind = Kind.Singleton;
        // The null argument means the definition has no qualifier, and the empty list binds it to
        // LayoutRenderer alone, with no secondary types.
        BeanDefinition definition = new BeanDefinition(rootScopeQualifier, primaryType, null, definitionFactory, kind, CollectionsKt.emptyList());
        // indexPrimaryType registers the factory under LayoutRenderer's class, so resolving that
        // type finds this definition.
        $this$module$iv.indexPrimaryType(new SingleInstanceFactory(definition));
        layoutRendererModule = $this$module$iv;
    }
}
