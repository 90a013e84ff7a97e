/*
 * Builds, once at class initialization, a Koin module with a single singleton definition for
 * ConnectionHostProvider in the root scope, and publishes it through connectionHostProviderModule.
 * The definition's instance-building lambda is a KoinDefinitionFactory.
 */
package com.sylera.ari.connection.host;

import com.sylera.ari.KoinDefinitionFactory;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

/**
 * Koin module for providing [ConnectionHostProvider] dependencies.
 */
public abstract class ConnectionHostProviderModuleKt {
    /**
     * Module for providing [ConnectionHostProvider] dependencies.
     */
    public static final org.koin.core.module.Module connectionHostProviderModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        KoinDefinitionFactory lambda = new KoinDefinitionFactory(22);
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ConnectionHostProvider.class);
        StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        Kind kind = Kind.Singleton;
        // The arguments are the scope qualifier, the primary type, no name qualifier, the building
        // lambda, the kind and no secondary types, so the instance resolves only as
        // ConnectionHostProvider.
        BeanDefinition definition = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass, null, lambda, kind, kotlin.collections.CollectionsKt.emptyList());
        SingleInstanceFactory factory = new SingleInstanceFactory(definition);
        // Indexing under the primary type is what lets a lookup of ConnectionHostProvider find
        // this factory.
        module.indexPrimaryType(factory);
        // Singleton created eagerly when the module is loaded
        module.getEagerInstances().add(factory);
        connectionHostProviderModule = module;
    }
}
