package com.sylera.ari.environment

import com.dorritix.environmentbridge.Environment

/**
 * Resolved ari backend config for one environment, loaded via environment-bridge.
 * Every value is required except [ariServerUrl] (see [AriEnvironmentSource.load]).
 */
data class AriEnvironment(
    val environment: Environment,
    val supabaseUrl: String,
    val supabaseAnonKey: String,
    val supabaseFunctionsUrl: String,
    val ariConfigUrl: String,
    /**
     * Base URL of the ari server, sourced from config key `ARI_SERVER_URL`. Trimmed, trailing slash
     * stripped, and null when the key is absent or blank.
     */
    val ariServerUrl: String?,
)
