/*
 * Builds a Koin module once, when the class loads, by running a shared declaration lambda on a new
 * Module and keeping the result in a static field.
 */
package com.sylera.ari.visibility.di;

import com.sylera.ari.ui.SharedModuleLambda;

public abstract class AriVisibilityControllerModuleKt {
    public static final org.koin.core.module.Module ariVisibilityControllerModule;

    static {
        // Declarations are registered by the shared synthetic lambda (case 21)
        SharedModuleLambda moduleDeclaration = new SharedModuleLambda(21);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        moduleDeclaration.invoke(module);
        ariVisibilityControllerModule = module;
    }
}
