/*
 * Holds one Koin module instance, with no definitions added in this class.
 */
package com.sylera.ari;

/**
 * Build-type-specific Koin module.
 */
public abstract class BuildTypeModuleKt {

    public static final org.koin.core.module.Module buildSpecificModule = new org.koin.core.module.Module();
}
