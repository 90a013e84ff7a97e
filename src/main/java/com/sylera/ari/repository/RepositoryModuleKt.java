package com.sylera.ari.repository;

import com.sylera.ari.ui.AriContentLambda2;

import org.koin.core.module.Module;

/**
 * Holds the Koin module whose repository definitions are registered once in the static
 * initializer.
 */
public abstract class RepositoryModuleKt {
    public static final Module repositoryModule;

    static {
        AriContentLambda2 definitions = new AriContentLambda2(6);
        Module module = new Module();
        definitions.invoke(module);
        repositoryModule = module;
    }
}
