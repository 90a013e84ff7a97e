package com.sylera.ari.repository;

import com.sylera.ari.ui.AriContentKt$$ExternalSyntheticLambda2;

import org.koin.core.module.Module;

/**
 * Holds the Koin module whose repository definitions are registered once in the static
 * initializer.
 */
public abstract class RepositoryModuleKt {
    public static final Module repositoryModule;

    static {
        AriContentKt$$ExternalSyntheticLambda2 definitions = new AriContentKt$$ExternalSyntheticLambda2(6);
        Module module = new Module();
        definitions.invoke(module);
        repositoryModule = module;
    }
}
