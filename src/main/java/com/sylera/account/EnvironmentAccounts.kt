package com.sylera.account

import android.accounts.Account
import android.accounts.AccountManager
import com.dorritix.environmentbridge.Environment

/**
 * The accounts the account service keeps for the environment of [environmentSource]; the service
 * keeps one device and one user account per environment.
 */
class EnvironmentAccounts(
    val accountManager: AccountManager,
    val environmentSource: FixedEnvironmentSource,
) {
    /** The account of [type] for the current environment, or null when there is none. */
    fun accountFor(type: String): Account? = accountManager.accountFor(type, environmentSource.environment.value)
}

/** User data key under which the account service records an account's environment id. */
private const val USER_DATA_ENVIRONMENT_ID = "environment_id"

/** The account of [type] that belongs to [environment], or null when there is none. */
fun AccountManager.accountFor(type: String, environment: Environment): Account? =
    getAccountsByType(type).firstOrNull { getUserData(it, USER_DATA_ENVIRONMENT_ID) == environment.id }
