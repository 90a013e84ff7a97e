/*
 * Loads the active environment snapshot from the repository on its IO dispatcher, then maps the
 * snapshot's string config into an AriEnvironment. The four required keys go through a local
 * helper that logs and throws when a key is missing or blank. The server URL key is optional.
 */
package com.sylera.ari.environment

import com.diamondedge.logging.logging
import com.dorritix.environmentbridge.EnvironmentRepository

import kotlinx.coroutines.withContext

/**
 * Resolves the active environment snapshot via environment-bridge and maps the config map to a
 * typed [AriEnvironment]. There are no fallbacks: a missing or blank required key throws.
 */
class AriEnvironmentSource(
    private val repository: EnvironmentRepository,
) {
    companion object {
        private val log = logging("AriEnvironmentSource")
    }

    suspend fun load(): AriEnvironment {
        val snapshot = withContext(repository.dispatchers.IO) { repository.snapshot() }
        val cfg = snapshot.config
        val env = snapshot.environment

        fun req(key: String): String {
            // The return inside let is a non-local return, so a present, non-blank value leaves
            // req at once.
            cfg[key]?.takeIf { it.isNotBlank() }?.let { return it }
            val message = "config missing '$key' for env '${snapshot.environment.id}'"
            log.e{"Cannot resolve backend config: $message — ari requires account-service to start"}
            // error throws IllegalStateException, so the first missing key aborts load and later
            // keys are not checked.
            error("AriEnvironment: $message")
        }

        // The server URL is trimmed and one trailing slash is removed, so a value of " / " ends up
        // empty and becomes null.
        val resolved = AriEnvironment(
            environment = env,
            supabaseUrl = req("SUPABASE_URL"),
            supabaseAnonKey = req("SUPABASE_ANON_KEY"),
            supabaseFunctionsUrl = req("SUPABASE_FUNCTIONS_URL"),
            ariConfigUrl = req("ARI_CONFIG_URL"),
            ariServerUrl = cfg["ARI_SERVER_URL"]?.trim()?.removeSuffix("/")?.takeIf { it.isNotEmpty() },
        )
        log.d{"Resolved ari config for env '${env.id}' (${cfg.size} keys)"}
        return resolved
    }
}
