/*
 * Builds one Koin module during static initialization and publishes it only after handing it to a
 * shared one-argument lambda.
 */
package com.sylera.ari.accessibility;

import com.sylera.ari.SharedOneArgumentLambda;

import org.koin.core.module.Module;

public abstract class AccessibilityServiceModuleKt {
    public static final Module accessibilityServiceModule;

    static {
        SharedOneArgumentLambda function1 = new SharedOneArgumentLambda(24);
        final Module module = new Module();
        function1.invoke(module);
        accessibilityServiceModule = module;
    }
}
