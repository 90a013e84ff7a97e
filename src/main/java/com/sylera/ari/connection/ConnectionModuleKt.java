/*
 * Builds the Koin module for the connection package once, when the class is first loaded.
 */
package com.sylera.ari.connection;

import com.sylera.ari.SharedOneArgumentLambda;

import org.koin.core.module.Module;

public abstract class ConnectionModuleKt {
    public static final Module connectionModule;

    static {
        SharedOneArgumentLambda lambda = new SharedOneArgumentLambda(27);
        Module module = new Module();
        // The lambda runs on the empty module before the field is assigned, so readers only ever
        // see the module after that call.
        lambda.invoke(module);
        connectionModule = module;
    }
}
