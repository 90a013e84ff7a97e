package com.sylera.ari.connection.ice;

import com.sylera.ari.SharedOneArgumentLambda;

/**
 * Koin module for providing [IceConfigProvider] dependencies.
 */
public abstract class IceConfigProviderModuleKt {
    /**
     * Module for providing [IceConfigProvider] dependencies.
     */
    public static final org.koin.core.module.Module iceConfigProviderModule;

    static {
        SharedOneArgumentLambda lambda = new SharedOneArgumentLambda(28);
        // The module has to exist before the lambda runs, because the lambda adds its definitions
        // to it.
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // The lambda registers the definitions on the module
        lambda.invoke(module);
        // The field is published only after registration, so readers see a filled module.
        iceConfigProviderModule = module;
    }
}
