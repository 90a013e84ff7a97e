package com.sylera.ari

/**
 * The countdown of a state that waits for the user: [onTimeout] gets the seconds it lasts, so the
 * timeout animation can be stretched over them. Other states have no timeout.
 */
suspend fun ChatState.timeoutEffect(onTimeout: (Int) -> Unit) {
    // Calls onTimeout at most once and without delay; every other state returns at once.
    if (this is ChatState.WaitingForUserTalkWithTimeout) onTimeout(durationSeconds)
}
