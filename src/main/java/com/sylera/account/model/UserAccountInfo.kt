package com.sylera.account.model

/**
 * User account information.
 *
 * @property id User ID
 * @property name Display name
 * @property email User's email address
 * @property avatarUrl Avatar image URL (nullable)
 */
data class UserAccountInfo(
    val id: String,
    val name: String,
    val email: String,
    val avatarUrl: String?
)
