package com.dorritix.common

import android.content.ContentResolver
import android.provider.Settings

/** The enabled accessibility services, the colon-separated secure setting; empty when unset. */
class EnabledAccessibilityServicesSetting(private val contentResolver: ContentResolver) : () -> String {
    /**
     * Read anew on each call, so a change to the setting shows on the next invoke.
     */
    override fun invoke(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).orEmpty()
}
