package com.sylera.ari.presentation.mapper;

import com.sylera.ari.ui.SharedModuleLambda;

import org.koin.core.module.Module;

public abstract class MapperModuleKt {
    public static final Module mapperModule;

    static {
        // Declarations are registered by the lambda on a fresh module
        SharedModuleLambda declarations = new SharedModuleLambda(4);
        Module module = new Module();
        declarations.invoke(module);
        // The field is assigned only after the declarations have run, so readers never see a
        // partly filled module.
        mapperModule = module;
    }
}
