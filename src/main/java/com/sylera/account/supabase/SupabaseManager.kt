package com.sylera.account.supabase

import android.accounts.AccountManager
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.environmentbridge.Environment
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.FunctionRegion
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.PropertyConversionMethod
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.seconds

/**
 * Creates and manages the shared [SupabaseClient] for the entire application.
 *
 * The provided client has the PostgREST and Functions plugins installed.
 */
class SupabaseManager(
    private val accountManager: AccountManager,
    private val configProvider: () -> SupabaseConfig,
    private val dispatchers: AppDispatchers,
) {
    companion object {
        private val log = logging("SupabaseManager")

        /**
         * Upper bound for obtaining a device token.
         */
        internal val DEVICE_TOKEN_TIMEOUT = 30.seconds
    }

    /**
     * The current [SupabaseClient], built for [clientEnv], or null if not yet initialized.
     */
    private var client: SupabaseClient? = null
    /**
     * Tracks which environment the cached client was built for; read and written only under
     * clientMutex.
     */
    private var clientEnv: Environment? = null
    private val clientMutex = Mutex()
    /**
     * Get the [SupabaseClient] with the current [SupabaseConfig] [config].
     */
    suspend fun client(config: SupabaseConfig): SupabaseClient {
        // Held for the whole check-and-replace so two callers cannot both build a client or close
        // one the other just received.
        clientMutex.withLock {
            // The client is rebuilt only when the environment changes; a config with a new url or
            // key but the same environment keeps returning the old client.
            if (client != null && clientEnv == config.environment) {
                // Client already open and config matches
                return client!!
            } else {
                // Close old one if it exists (i.e., the environment changed)
                val oldClient = client
                // The replacement is built before the old client is closed, so if creation throws,
                // the old client stays in place and usable.
                val newClient = createClient(config)
                // The old client is closed before the new one takes its place
                oldClient?.close()
                client = newClient
                clientEnv = config.environment
                return client!!
            }
        }
    }

    /**
     * Creates a supabase client based on the given [SupabaseConfig].
     */
    private fun createClient(config: SupabaseConfig): SupabaseClient {
        val supabaseUrl = config.url
        val anonKey = config.anonKey

        /** Create client */
        val mSupabaseClientBuilder = createSupabaseClient(
                supabaseUrl,
                anonKey
            ) {
                // Extra HTTP client setup: request lines are logged without headers or bodies
                httpConfig {
                    install(Logging) {
                        // INFO logs request lines without headers or bodies, so the bearer token
                        // and Authorization header stay out of the debug log.
                        level = LogLevel.INFO
                        logger = object : Logger {
                            override fun log(message: String) {
                                log.debug { message }
                            }
                        }
                    }
                }

                // Token sent with each request
                accessToken = {
                    SupabaseJwtTokenGenerator(
                        accountManager = accountManager,
                        config = config,
                        coroutineScope = dispatchers.supabaseTokenScope,
                    )()
                }

                install(Postgrest) {
                    defaultSchema = "public"
                    // Kotlin property names are sent as snake_case columns, e.g. deviceId becomes
                    // device_id.
                    this.propertyConversionMethod = PropertyConversionMethod.CAMEL_CASE_TO_SNAKE_CASE
                }
                install(Functions) {
                    defaultRegion = FunctionRegion.ANY
                    // Function calls go to this URL rather than one derived from the project url.
                    customUrl = config.functionsUrl
                }
            }

        return mSupabaseClientBuilder
    }

    /**
     * Invoke a Supabase Function.
     * @param [functionName] is the name of the Supabase Edge Function (just the name of it without the url: e.g. "my-function")
     * @param [jwt] is the Supabase JWT, sent as the bearer token. The x-region header is set to the
     * default region of the Functions plugin.
     * @param [method] is the HttpMethod, defaults to post!
     * @param [headers] are extra headers added to the request. They can be empty!
     * @return the response body as a String.
     */
    suspend fun invokeFunction(
        functionName: String,
        jwt: String,
        method: HttpMethod = HttpMethod.Post,
        headers: Headers
    ): String {

        // The config is read on every call so an environment switch takes effect on the next
        // invocation.
        val supabaseConfig = configProvider.invoke()
        val supabaseClient = client(supabaseConfig)

        val response = supabaseClient.functions.invoke(functionName) {
            this.method = method
            // Set after the plugin's own defaults, so this replaces any Authorization header the
            // client would add from accessToken.
            this.headers.set(HttpHeaders.Authorization, "Bearer $jwt")
            // add all my headers
            headers.forEach { name, values ->
                values.forEach {
                    // Extra headers are appended, so a name already present ends up with several
                    // values rather than being replaced.
                    header(name, it)
                }
            }
        }
        val mResponseTextContent = response.bodyAsText()
        return mResponseTextContent
    }

}
