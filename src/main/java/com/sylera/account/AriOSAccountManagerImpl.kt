/*
 * Keeps an observable account state built from device and user JWTs held in Android's
 * AccountManager. Construction resolves a first state from cached tokens only. Later changes
 * re-run refresh(): account updates, a new environment value, the account-changed broadcast and
 * removal of the account service package all trigger it. refresh() takes a mutex, fetches tokens
 * on the IO dispatcher and publishes the result of resolveState() into the StateFlow.
 * resolveState() turns the device claims, plus optional user claims, into NoAccount, DeviceOnly or
 * Authenticated. getToken and getAuthApiToken share fetchJwt with refresh, so callers and state
 * resolution read tokens the same way.
 */
package com.sylera.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.sylera.account.model.AccountState
import com.sylera.account.model.DeviceAccountInfo
import com.sylera.account.model.Feature
import com.sylera.account.model.grace
import com.sylera.account.model.JwtClaims
import com.sylera.account.model.JwtParser
import com.sylera.account.model.SubscriptionPlan
import com.sylera.account.model.UserAccountInfo
import com.sylera.account.model.Workspace
import com.sylera.account.model.SubscriptionPlanKt.log as subscriptionPlanLog
import standin.com.diamondedge.logging.KmLog
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers

import java.util.concurrent.CancellationException

import kotlin.time.Clock
import kotlin.time.Duration

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The context is used only inside init to register the two broadcast receivers; it is not kept in
 * a field.
 */
public class AriOSAccountManagerImpl(
    context: Context,
    val dispatchers: AppDispatchers,
    private val environmentAccounts: EnvironmentAccounts,
) {
    /**
     * A function value, so resolveState can parse both tokens the same way; a parse failure comes
     * back as a failed Result and is handled with getOrElse.
     */
    private val jwtParser: (String) -> Result<JwtClaims> = { JwtParser.parse(it) }
    /**
     * Source of "now" for the entitlement check, which compares it against each token's expiry
     * plus the feature's grace.
     */
    private val clock: Clock = Clock.System

    private val accountManager: AccountManager = environmentAccounts.accountManager

    /**
     * SupervisorJob keeps one failed refresh from cancelling the others launched here; the handler
     * only logs errors that escape a launched coroutine.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() + dispatchers.IO +
                CoroutineExceptionHandler { _, throwable ->
                    if (KmLogging.isLoggingError) {
                        KmLog.errorApi(log.tagName, "Unhandled error in ${log.tagName}", throwable)
                    }
                },
        )

    /**
     * Several listeners can launch refresh() at once, and this lock runs them one after another.
     */
    private val refreshMutex = Mutex()

    private val _state = MutableStateFlow<AccountState>(AccountState.NoAccount)
    public val state: StateFlow<AccountState> = _state.asStateFlow()

    init {
        // peekAuthToken returns only an already cached token and never calls the authenticator, so
        // construction does not block. With no cached device token the state stays NoAccount until
        // a refresh runs.
        _state.value =
            resolveState(
                deviceToken = { accountManager.peekAuthToken(it, TOKEN_TYPE_DEVICE) },
                userToken = { accountManager.peekAuthToken(it, TOKEN_TYPE_USER) },
            )

        // Passing true for updateImmediately makes AccountManager call the listener once right
        // away, which triggers the first full refresh. The null handler delivers calls on the main
        // thread, and the type array limits calls to the two account types.
        accountManager.addOnAccountsUpdatedListener(
            {
                if (KmLogging.isLoggingDebug) {
                    KmLog.debugApi(log.tagName, "Subscription account change detected, refreshing")
                }
                // Launching on the IO scope keeps the blocking token fetch off the main thread
                // that delivers this callback.
                scope.launch { refresh() }
            },
            null,
            true,
            arrayOf(DEVICE_ACCOUNT_TYPE, USER_ACCOUNT_TYPE),
        )

        // Re-resolve the account state whenever the environment changes
        scope.launch {
            (environmentAccounts.environmentSource as FixedEnvironmentSource).environment
                .drop(1) // skip the current value; only react to changes
                .collect { refresh() }
        }

        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the account service, reach
        // this receiver.
        context.registerReceiver(
            object : BroadcastReceiver() {
                public override fun onReceive(
                    context: Context?,
                    intent: Intent?,
                ) {
                    if (KmLogging.isLoggingDebug) {
                        KmLog.debugApi(log.tagName, "Subscription changed broadcast received")
                    }
                    scope.launch { refresh() }
                }
            },
            IntentFilter(ACTION_ACCOUNT_CHANGED),
            ContextCompat.RECEIVER_EXPORTED,
        )

        // Refresh when the account service app is uninstalled
        val packageFilter =
            IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                // Package broadcasts carry a "package:" data URI, and the filter matches them only
                // when this scheme is declared.
                addDataScheme("package")
            }
        context.registerReceiver(
            object : BroadcastReceiver() {
                public override fun onReceive(
                    context: Context?,
                    intent: Intent?,
                ) {
                    // For "package:<name>" the scheme-specific part is the bare package name; an
                    // intent without data is ignored.
                    val packageName = intent?.data?.schemeSpecificPart ?: return
                    if (packageName == ACCOUNT_SERVICE_PACKAGE) {
                        if (KmLogging.isLoggingWarning) {
                            KmLog.warnApi(log.tagName, "Account Service uninstalled, refreshing", null)
                        }
                        scope.launch { refresh() }
                    }
                }
            },
            packageFilter,
            ContextCompat.RECEIVER_EXPORTED,
        )
    }

    /** The account a session signs in with: the user's when one is signed in, else the device's. */
    fun getActiveAccountOrNull(): Account? =
        environmentAccounts.accountFor(USER_ACCOUNT_TYPE) ?: environmentAccounts.accountFor(DEVICE_ACCOUNT_TYPE)

    /** The token of [account]; blocks until the account service answers, so call it off the main thread. */
    fun getToken(account: Account): String? = fetchJwt(account)

    /** The token of the active account, the JWT the Ari and Supabase APIs take; blocks like [getToken]. */
    fun getAuthApiToken(): String? = getActiveAccountOrNull()?.let(::getToken)

    /**
     * The account type selects the token type, and any other type raises an error that the catch
     * turns into null. Every failure, including a missing token, gives null. Only
     * CancellationException is rethrown, so coroutine cancellation still propagates.
     */
    private fun fetchJwt(account: Account): String? {
        return try {
            val tokenType =
                when (account.type) {
                    USER_ACCOUNT_TYPE -> TOKEN_TYPE_USER
                    DEVICE_ACCOUNT_TYPE -> TOKEN_TYPE_DEVICE
                    else -> error("Unknown account type: ${account.type}")
                }
            if (KmLogging.isLoggingDebug) {
                KmLog.debugApi(log.tagName, "Fetching token for ${account.type}")
            }
            // notifyAuthFailure is false, so no sign-in notification is posted. Reading result
            // blocks until the authenticator answers.
            val bundle = accountManager.getAuthToken(account, tokenType, null, false, null, null)?.result
            // "authtoken" is the bundle key AccountManager uses for the token string.
            bundle?.getString(KEY_AUTH_TOKEN)
        } catch (e: CancellationException) {
            throw e
        } catch (@Suppress("TooGenericExceptionCaught") e: Throwable) {
            if (KmLogging.isLoggingWarning) {
                KmLog.warnApi(log.tagName, "Failed to get auth token for ${account.type}", e)
            }
            null
        }
    }

    // Falls back to the workspace name stored on the account when the claims carry none
    private fun buildWorkspace(
        claims: JwtClaims,
        account: Account,
    ): Workspace? {
        // Without a non-blank workspace id there is no workspace at all. With one, the name can
        // still be null if neither the claims nor the stored user data have it.
        val wsId = claims.workspaceId?.takeIf { it.isNotBlank() } ?: return null
        val storedName = accountManager.getUserData(account, USER_DATA_WORKSPACE_NAME)
        return Workspace(id = wsId, name = claims.workspaceName ?: storedName)
    }

    // Guarded by a Mutex so concurrent callers cannot overwrite each other
    public suspend fun refresh(): String? {
        // The lock is taken before switching to IO, so the fetches and the state write of one
        // refresh never interleave with another's. The returned token comes from a second fetch
        // through getAuthApiToken after the state is written.
        return refreshMutex.withLock {
            withContext(dispatchers.IO) {
                _state.value =
                    resolveState(
                        deviceToken = { fetchJwt(it) },
                        userToken = { fetchJwt(it) },
                    )
                // the token the session authenticates with: the user's, else the device's
                getAuthApiToken()
            }
        }
    }

    @Suppress("LongMethod", "UseCheckOrError", "ReturnCount")
    private fun resolveState(
        deviceToken: (Account) -> String?,
        userToken: (Account) -> String?,
    ): AccountState {
        val deviceAccount =
            environmentAccounts.accountFor(DEVICE_ACCOUNT_TYPE)
                ?: return AccountState.NoAccount

        // The lambda parameter is shadowed by the fetched token. A missing device token gives
        // NoAccount even when a user account exists.
        val deviceToken = deviceToken(deviceAccount) ?: return AccountState.NoAccount

        val deviceClaims =
            jwtParser(deviceToken).getOrElse {
                if (KmLogging.isLoggingWarning) {
                    KmLog.warnApi(log.tagName, "Failed to parse device JWT", it)
                }
                return AccountState.NoAccount
            }

        // Attempt user account — gracefully absent
        val userAccount = environmentAccounts.accountFor(USER_ACCOUNT_TYPE)
        // A user token that is missing or fails to parse leaves this null, and the result falls
        // back to DeviceOnly.
        val userClaims =
            userAccount?.let { account ->
                val token = userToken(account) ?: return@let null
                jwtParser(token).getOrElse {
                    if (KmLogging.isLoggingWarning) {
                        KmLog.warnApi(log.tagName, "User JWT exists but failed to parse", it)
                    }
                    null
                }
            }

        // Name lookup order: the claim, then the name stored on the account, then an empty string.
        val deviceName =
            deviceClaims.displayName
                ?: accountManager.getUserData(deviceAccount, USER_DATA_NAME)
                ?: ""

        val device =
            DeviceAccountInfo(
                id = deviceClaims.sub,
                name = deviceName,
            )

        // Entitlements and plan come from the user claims when they parsed, otherwise from the
        // device claims.
        val claims = userClaims ?: deviceClaims // single canonical source for all entitlement logic

        val now = clock.now()
        // A feature stays if its key is entitled and it has infinite grace or now is before expiry
        // plus grace. Example: expiry 12:00 with a 1h grace keeps the feature at 12:30 and drops
        // it at 13:30.
        val features: Set<Feature> =
            Feature.all
                .filter { feature ->
                    claims.entitlements.contains(feature.key) &&
                        (
                            feature.grace == Duration.INFINITE ||
                                now < claims.expiry + feature.grace
                        )
                }.toSet()

        // The tier is matched against each plan's value. A null or unknown tier falls back to Core
        // with a warning, and the message then shows 'null' for a missing tier.
        val subscriptionPlan =
            claims.tier
                ?.let { tier -> SubscriptionPlan.entries.firstOrNull { it.value == tier } }
                ?: SubscriptionPlan.Core.also { _ ->
                    if (KmLogging.isLoggingWarning) {
                        KmLog.warnApi(
                            subscriptionPlanLog.tagName,
                            "Unrecognized subscription plan '${claims.tier}', defaulting to Core",
                            null,
                        )
                    }
                }

        if (KmLogging.isLoggingDebug) {
            KmLog.debugApi(log.tagName, "Successfully resolved account state")
        }
        return when {
            // Authenticated needs both a user account and parsed user claims.
            userAccount != null && userClaims != null -> {
                val userName =
                    userClaims.displayName
                        ?: accountManager.getUserData(userAccount, USER_DATA_NAME)
                        ?: ""
                val userEmail =
                    userClaims.email
                        ?: accountManager.getUserData(userAccount, USER_DATA_EMAIL)
                        ?: ""
                val userPictureUrl =
                    userClaims.picture
                        ?: accountManager.getUserData(userAccount, USER_DATA_PICTURE)

                val user =
                    UserAccountInfo(
                        id = userClaims.sub,
                        name = userName,
                        email = userEmail,
                        avatarUrl = userPictureUrl,
                    )

                // The user's workspace is preferred; the device's is used only when the user
                // claims give no workspace id.
                val workspace =
                    buildWorkspace(userClaims, userAccount)
                        ?: buildWorkspace(deviceClaims, deviceAccount)

                AccountState.Authenticated(
                    deviceAccount = device,
                    userAccount = user,
                    features = features.mapTo(mutableSetOf()) { it.key },
                    workspace = workspace,
                    plan = subscriptionPlan,
                    validUntil = if (deviceClaims.expiry <= userClaims.expiry) deviceClaims.expiry else userClaims.expiry,
                )
            }

            else -> {
                // This branch is also reached when a user account exists but its token is missing
                // or failed to parse.
                AccountState.DeviceOnly(
                    deviceAccount = device,
                    features = features.mapTo(mutableSetOf()) { it.key },
                    workspace = buildWorkspace(deviceClaims, deviceAccount),
                    validUntil = deviceClaims.expiry,
                    plan = subscriptionPlan,
                )
            }
        }
    }

    private companion object {
        val log = logging("AriOSAccountManager")

        const val KEY_AUTH_TOKEN = "authtoken"

        /**
         * These two types are both the filter for the accounts listener and the keys for
         * accountFor.
         */
        const val DEVICE_ACCOUNT_TYPE = "com.sylera.account.device"
        const val USER_ACCOUNT_TYPE = "com.sylera.account.user"
        const val TOKEN_TYPE_DEVICE = "device_jwt"
        const val TOKEN_TYPE_USER = "user_jwt"
        const val ACTION_ACCOUNT_CHANGED = "com.sylera.account.action.ACCOUNT_CHANGED"
        const val ACCOUNT_SERVICE_PACKAGE = "com.sylera.account.service"

        /**
         * User-data keys read as fallbacks when the claims lack a name, email, picture or
         * workspace name.
         */
        const val USER_DATA_NAME = "name"
        const val USER_DATA_EMAIL = "email"
        const val USER_DATA_PICTURE = "picture"
        const val USER_DATA_WORKSPACE_NAME = "workspace_name"
    }
}
