package com.sylera.account

/**
 * The outcome of one device token read: the device account or token is missing ([Provisioning]),
 * which is the state that is waited out, the token is usable ([Available]), or it cannot be used
 * ([Unavailable]).
 */
sealed interface DeviceTokenRead {

    /** A JWT that is good for at least the expiry buffer. */
    data class Available(val jwt: String) : DeviceTokenRead

    /**
     * account-service has not provisioned the device account or token yet.
     */
    data class Provisioning(val reason: String) : DeviceTokenRead

    /**
     * The token cannot be used - expired, unparseable, or unreadable.
     */
    data class Unavailable(
        val reason: String,
        val cause: Throwable? = null,
    ) : DeviceTokenRead
}
