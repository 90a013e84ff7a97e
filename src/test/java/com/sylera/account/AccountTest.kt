/*
 * Checks the account layer against a local account service started on the staging environment.
 * That service writes signed tokens built from claim maps into Android's AccountManager and serves
 * environment config. Tests provision claims, then read them back through the account manager, the
 * environment source, the device-token reader or the Supabase function client. Most reads follow
 * an explicit refresh, but one test waits for the state to change after provisioning alone. The
 * functions server is given the service's signing key, so it works with the tokens provisioned
 * here.
 */
package com.sylera.account

import android.accounts.AccountManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.environmentbridge.Environment
import com.dorritix.environmentbridge.EnvironmentRepository
import com.sylera.account.model.AccountState
import com.sylera.account.model.DeviceAccountInfo
import com.sylera.account.model.JwtParser
import com.sylera.account.model.SubscriptionPlan
import com.sylera.account.model.UserAccountInfo
import com.sylera.account.model.Workspace
import com.sylera.account.supabase.SupabaseConfig
import com.sylera.account.supabase.SupabaseManager
import com.sylera.ari.environment.AriEnvironmentSource
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import kotlin.time.Clock
import kotlin.time.Instant
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.accountservice.AccountService
import standin.supabase.SupabaseFunctions

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The environment id is set before start, so the provisioned accounts and served config belong
     * to staging.
     */
    private val service = AccountService(context).apply { environmentId = "staging" }.start()
    private val functions = SupabaseFunctions(AccountService.signingKey)

    /**
     * Closes the functions server after each test.
     */
    @After
    fun tearDown() = functions.close()

    /**
     * Epoch seconds offset by whole hours; a negative offset gives an expiry in the past.
     */
    private fun epochSeconds(hoursFromNow: Long) = (Clock.System.now() + hoursFromNow.hours).epochSeconds

    /**
     * Device claims with three space-separated features, the pro tier and workspace ws-1; only the
     * expiry changes between calls.
     */
    private fun deviceClaims(expiresInHours: Long = 1) = mapOf(
        "sub" to "dev-7", "name" to "Glasses 7", "features" to "ari.voice ari.advanced collab.remote_assist",
        "exp" to epochSeconds(expiresInHours), "tier" to "pro", "workspace" to "ws-1",
    )

    /**
     * The manager sees only the accounts of the fixed staging environment, the same one the
     * service was started with.
     */
    private fun accounts() = AriOSAccountManagerImpl(
        context, AppDispatchers(), EnvironmentAccounts(AccountManager.get(context), FixedEnvironmentSource(Environment.Staging)),
    )

    @Test
    fun accountStateFollowsTheAccountsOfTheEnvironment() = runBlocking {
        val manager = accounts()
        // Nothing is provisioned yet, so a refresh leaves NoAccount.
        manager.refresh()
        assertEquals(AccountState.NoAccount, manager.state.value)

        val claims = deviceClaims()
        service.provision(claims)
        manager.refresh()
        // Device claims become DeviceOnly. The features are split on spaces and the workspace has
        // no name. The exp claim becomes the expiry instant, and the pro tier gives
        // SubscriptionPlan.Pro.
        assertEquals(
            AccountState.DeviceOnly(
                DeviceAccountInfo("dev-7", "Glasses 7"),
                setOf("ari.voice", "ari.advanced", "collab.remote_assist"),
                Workspace("ws-1", null),
                Instant.fromEpochSeconds(claims["exp"] as Long),
                SubscriptionPlan.Pro,
            ),
            manager.state.value,
        )
        // A device account alone does not count as logged in.
        assertFalse(isLoggedIn(manager))

        service.provision(mapOf("sub" to "u-1", "name" to "Ada", "email" to "ada@example.com", "exp" to epochSeconds(2),
            "workspace" to "ws-2", "workspaceName" to "Lab", "features" to "ari.voice"), user = true)
        // Once a user account has been provisioned, refresh reports Authenticated.
        manager.refresh()
        val state = manager.state.value as AccountState.Authenticated
        assertEquals(UserAccountInfo("u-1", "Ada", "ada@example.com", null), state.userAccount)
        assertEquals(Workspace("ws-2", "Lab"), state.workspace)
        assertEquals(setOf("ari.voice"), state.features)
        // an unknown tier (here none) falls back to Core
        assertEquals(SubscriptionPlan.Core, state.plan)
        assertTrue(isLoggedIn(manager))
        // The active account's name joins the subject and the environment id with an at sign.
        assertEquals("u-1@staging", manager.getActiveAccountOrNull()!!.name)
    }

    @Test
    fun expiredFeaturesLastTheirGracePeriod() = runBlocking {
        val manager = accounts()
        // Expired two hours ago: features with a long enough grace period remain, and the rest are
        // dropped.
        service.provision(deviceClaims(expiresInHours = -2))
        manager.refresh()
        // voice never runs out, advanced has a day, remote assist nothing
        assertEquals(setOf("ari.voice", "ari.advanced"), (manager.state.value as AccountState.DeviceOnly).features)
        // Twenty-five hours past expiry is beyond the one-day grace, leaving only the feature with
        // no limit.
        service.provision(deviceClaims(expiresInHours = -25))
        manager.refresh()
        assertEquals(setOf("ari.voice"), (manager.state.value as AccountState.DeviceOnly).features)
    }

    @Test
    fun accountChangedBroadcastRefreshesTheState() = runBlocking {
        val manager = accounts()
        service.provision(deviceClaims())
        // Idling the main looper delivers anything the provisioning posted before the wait begins.
        ShadowLooper.idleMainLooper()
        // No refresh is called here, so the manager must update the state by itself; the timeout
        // caps the wait at five seconds.
        val state = withTimeout(5_000) { manager.state.first { it is AccountState.DeviceOnly } }
        assertEquals("dev-7", (state as AccountState.DeviceOnly).deviceAccount.id)
    }

    @Test
    fun environmentNeedsEveryRequiredKey() = runBlocking {
        // ARI_CONFIG_URL is left out so the first load fails; the server URL ends with a slash and
        // a space.
        service.config.putAll(mapOf("SUPABASE_URL" to "http://127.0.0.1:1", "SUPABASE_ANON_KEY" to "anon",
            "SUPABASE_FUNCTIONS_URL" to functions.url, "ARI_SERVER_URL" to "http://127.0.0.1:2/ "))
        val source = AriEnvironmentSource(EnvironmentRepository(context, AppDispatchers()))
        val missing = runCatching { source.load() }.exceptionOrNull()
        // The failure is an IllegalStateException whose message names the missing key.
        assertTrue(missing is IllegalStateException && "ARI_CONFIG_URL" in missing.message!!)
        service.config["ARI_CONFIG_URL"] = "http://127.0.0.1:2/config"
        val environment = source.load()
        assertEquals(Environment.Staging, environment.environment)
        // The loaded server URL has lost its trailing slash and space.
        assertEquals("http://127.0.0.1:2", environment.ariServerUrl)
    }

    @Test
    fun deviceTokenIsWaitedForUntilItsTimeout() = runBlocking {
        val accountManager = AccountManager.get(context)
        // The reader returns a result instead of throwing: Provisioning while no token exists, and
        // Unavailable when the token present has expired.
        val read = { readDeviceToken(accountManager, Environment.Staging, JwtParser::parse, Clock.System) }
        assertTrue(read() is DeviceTokenRead.Provisioning)
        assertThrows(DeviceTokenException::class.java) {
            // With a 10 ms timeout and no token yet, polling gives up with DeviceTokenException.
            runBlocking { pollDeviceToken(com.diamondedge.logging.logging(), 10.milliseconds, read) }
        }
        // A token that expired an hour ago is present but read as Unavailable.
        service.provision(deviceClaims(expiresInHours = -1))
        assertTrue(read() is DeviceTokenRead.Unavailable)
        service.provision(deviceClaims())
        // A null timeout polls without a limit. Only the part before the first dot is compared,
        // because deviceClaims builds a fresh exp on each call, so the later segments may differ.
        assertEquals(AccountService.sign(deviceClaims()).substringBefore('.'), pollDeviceToken(com.diamondedge.logging.logging(), null, read).substringBefore('.'))
    }

    @Test
    fun supabaseFunctionIsCalledWithTheBearerToken() = runBlocking {
        service.provision(deviceClaims())
        // The supplier points function calls at the local functions server.
        val manager = SupabaseManager(AccountManager.get(context), {
            SupabaseConfig(Environment.Staging, "http://127.0.0.1:1", "anon", functions.url)
        }, AppDispatchers())
        val jwt = AccountService.sign(deviceClaims())
        // The signed device token is passed as the bearer; the reply is expected to carry an
        // access token.
        val reply = manager.invokeFunction("root/auth/connectors/microsoft_contacts/token", jwt, HttpMethod.Get, Headers.Empty)
        assertTrue(reply.contains("access_token"))
        // The functions server recorded exactly one issued token, for the device subject dev-7.
        assertEquals("dev-7", functions.issued.single().first)
        // A string that is not a valid JWT makes the call fail instead of returning a reply.
        assertTrue(runCatching { manager.invokeFunction("root/auth/connectors/microsoft_contacts/token", "not.a.jwt", HttpMethod.Get, Headers.Empty) }.isFailure)
    }
}
