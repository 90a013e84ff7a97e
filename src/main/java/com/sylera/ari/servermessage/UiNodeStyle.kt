/*
 * Optional style hints for a UI node; a missing field decodes as null.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.Serializable

@Serializable data class UiNodeStyle(val variant: String? = null, val emphasis: String? = null)
