/*
 * The sealed root of every drawable node, decoded by its "type" field.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.Serializable

@Serializable
sealed interface UINode
