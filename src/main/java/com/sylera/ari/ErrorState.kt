/*
 * Bundles an error image resource with a primary and a secondary text, each made of a string
 * resource id plus its format arguments.
 */
package com.sylera.ari

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ErrorState(
    @DrawableRes val imageRes: Int,
    val primaryText: ErrorText,
    val secondaryText: ErrorText,
) {
    class ErrorText(
        @param:StringRes val resId: Int,
        vararg formatArgs: Any,
    ) {
        /**
         * Copies the vararg array into a list so that equals and hashCode compare the argument
         * contents, not array identity.
         */
        val formatArgs: List<Any> = formatArgs.toList()

        override fun equals(other: Any?) =
            this === other ||
            other is ErrorText &&
            other.resId == resId &&
            other.formatArgs == formatArgs

        override fun hashCode() = resId.hashCode() * 31 + formatArgs.hashCode()

        override fun toString() = "ErrorText(resId=$resId, formatArgs=$formatArgs)"
    }
}
