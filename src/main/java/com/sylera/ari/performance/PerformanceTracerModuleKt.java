package com.sylera.ari.performance;

import com.sylera.ari.KoinDefinitionFactory;

import io.ktor.events.EventDefinition;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

/**
 * Defines a module for performance tracing.
 *
 * This module provides a [EventDefinition] for performance tracing.
 *
 * @see [performanceTracerModule]
 */
public abstract class PerformanceTracerModuleKt {
    /**
     * A [module] definition for performance tracing.
     *
     * This module provides a [EventDefinition] as a factory, meaning a new instance
     * of the tracer is created every time it's injected.
     */
    public static final org.koin.core.module.Module performanceTracerModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        KoinDefinitionFactory lambda = new KoinDefinitionFactory(26);
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(EventDefinition.class);
        StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        Kind kind = Kind.Factory;
        BeanDefinition definition = new BeanDefinition(rootScopeQualifier, orCreateKotlinClass, null, lambda, kind, kotlin.collections.CollectionsKt.emptyList());
        module.indexPrimaryType(new FactoryInstanceFactory(definition));
        performanceTracerModule = module;
    }
}
