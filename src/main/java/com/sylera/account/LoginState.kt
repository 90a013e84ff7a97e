@file:JvmName("LoginState")

package com.sylera.account

import com.sylera.account.model.AccountState

/** True when a user is signed in on the glasses, not only the device. */
fun isLoggedIn(accountManager: AriOSAccountManagerImpl): Boolean =
    accountManager.state.value is AccountState.Authenticated
