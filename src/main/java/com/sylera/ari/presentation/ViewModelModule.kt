package com.sylera.ari.presentation

import org.koin.androidx.scope.dsl.activityScope
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each activity scope gets its own set of the scoped definitions, so nothing is shared across
 * activities.
 */
val ariVMModule: Module = module {
    activityScope {
        ariScopedDefinitions()
    }
}
