package com.sylera.ari.environment

import com.sylera.account.supabase.SupabaseConfig

/** The Supabase project of [environment], for SupabaseManager to call. */
class SupabaseConfigProvider(private val environment: AriEnvironment) : () -> SupabaseConfig {
    /**
     * A new config is built on each call from the environment's current values.
     */
    override fun invoke() = SupabaseConfig(
        environment.environment,
        environment.supabaseUrl,
        environment.supabaseAnonKey,
        environment.supabaseFunctionsUrl,
    )
}
