/*
 * Holds the repository Koin module. It is built once, when the class is first loaded: an empty
 * Module is created and the shared definitions lambda registers its bindings into it.
 */
package com.sylera.ari.repository;

import com.sylera.ari.ui.SharedModuleLambda;

import org.koin.core.module.Module;

public abstract class RepositoryModuleKt {
    public static final Module repositoryModule;

    static {
        SharedModuleLambda definitions = new SharedModuleLambda(6);
        Module module = new Module();
        definitions.invoke(module);
        repositoryModule = module;
    }
}
