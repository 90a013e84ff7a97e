package com.sylera.account.model

/**
 * Device account information.
 *
 * @property id Device ID
 * @property name Device display name
 */
data class DeviceAccountInfo(
    val id: String,
    val name: String
)
