/*
 * Wraps dependency names, joining them comma-separated into a private event name.
 */
package com.sylera.ari.connection.performance

data class AwaitDependencies(val dependencies: List<String>) {
    private val awaitEventName = dependencies.joinToString { it }
}
