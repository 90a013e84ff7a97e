/*
 * Holds one token's decoded claims: subject, entitlements and expiry are always set, and every
 * other field may be null.
 */
package com.sylera.account.model

import kotlin.time.Instant

data class JwtClaims(
    val sub: String,
    val entitlements: Set<String>,
    val expiry: Instant,
    val displayName: String?,
    val email: String?,
    val workspaceId: String?,
    val picture: String?,
    val tier: String?,
    val deviceId: String?,
    val workspaceName: String?
)
