package com.sylera.ari.environment

import com.dorritix.environmentbridge.EnvironmentRepository

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Provides the environment-bridge repository and the resolved [AriEnvironment] as singletons.
 */
val ariEnvironmentModule = module {
    single { EnvironmentRepository(androidContext(), get()) }
    // Blocks the resolving thread until the snapshot loads; a missing required key makes this
    // singleton fail to build.
    single { runBlocking { AriEnvironmentSource(get()).load() } }
}
