package com.sylera.account

/** The device token cannot be had: it is unusable, or provisioning took longer than allowed. */
class DeviceTokenException(message: String, cause: Throwable?) : Exception(message, cause)
