/*
 * Stand-in (S5) for the Lokalise SDK, which no registry serves: the app's strings come from its
 * resources (no over-the-air updates), in the locale the app sets.
 */
package com.lokalise.sdk

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

object Lokalise {
    /** The locale strings are given in; the device's until the app sets one. */
    @Volatile
    var locale: Locale? = null
        private set

    @JvmStatic
    fun setLocale(language: String, country: String = "", variant: String = "") {
        locale = Locale(language, country, variant)
    }
}

object LokaliseContextWrapper {
    /** [base], with its resources in the locale set on [Lokalise]. */
    @JvmStatic
    fun wrap(base: Context): Context {
        val locale = Lokalise.locale ?: return base
        val configuration = base.resources.configuration.also { it.setLocale(locale) }
        return ContextWrapper(base.createConfigurationContext(configuration))
    }
}
