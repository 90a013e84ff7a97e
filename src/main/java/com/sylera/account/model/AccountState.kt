package com.sylera.account.model

import kotlin.time.Instant

/**
 * Represents the full account state.
 */
sealed class AccountState {
    /** No account present */
    data object NoAccount : AccountState()

    /**
     * Device-registered account without a user identity.
     */
    data class DeviceOnly(
        val deviceAccount: DeviceAccountInfo,
        /** Entitlements as feature strings */
        val features: Set<String>,
        /** Workspace binding; null when there is none. */
        val workspace: Workspace?,
        val validUntil: Instant,
        val plan: SubscriptionPlan
    ) : AccountState()

    /**
     * Full account with device and user identity.
     *
     * - deviceAccount: Device-specific info
     * - userAccount: User-specific info
     */
    data class Authenticated(
        val deviceAccount: DeviceAccountInfo,
        val userAccount: UserAccountInfo,
        val features: Set<String>,
        val workspace: Workspace?,
        val plan: SubscriptionPlan,
        val validUntil: Instant
    ) : AccountState()
}
