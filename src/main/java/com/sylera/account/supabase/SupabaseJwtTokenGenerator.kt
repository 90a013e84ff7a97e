package com.sylera.account.supabase

import android.accounts.AccountManager
import com.diamondedge.logging.logging
import com.sylera.account.model.JwtParser
import com.sylera.account.pollDeviceToken
import com.sylera.account.readDeviceToken
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Hands the Supabase client the device JWT of [config]'s environment, waiting for the account
 * service to provision it (at most [SupabaseManager.DEVICE_TOKEN_TIMEOUT]). The wait runs in [coroutineScope], so
 * a request that gives up does not cancel it for the others.
 */
class SupabaseJwtTokenGenerator(
    private val accountManager: AccountManager,
    private val config: SupabaseConfig,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Each call starts its own poll in coroutineScope; concurrent calls are not merged into one
     * wait.
     */
    suspend operator fun invoke(): String = coroutineScope.async {
        pollDeviceToken(log, SupabaseManager.DEVICE_TOKEN_TIMEOUT) {
            readDeviceToken(accountManager, config.environment, JwtParser::parse, Clock.System)
        }
    }.await()

    private companion object {
        val log = logging("SupabaseJwtTokenGenerator")
    }
}
