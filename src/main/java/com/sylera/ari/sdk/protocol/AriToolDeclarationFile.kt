package com.sylera.ari.sdk.protocol

import com.sylera.ari.sdk.declaration.AriToolDeclaration
import kotlinx.serialization.Serializable

/**
 * Root JSON file of a tool declaration store.
 *
 * Holds the declaration and protocol versions, the accepted capabilities,
 * an optional label and the list of declared tools.
 */
@Serializable
internal data class AriToolDeclarationFile(
    val declarationVersion: Int,
    val protocolVersion: Int,
    val capabilities: List<String>,
    val label: String? = null,
    val tools: List<AriToolDeclaration> = emptyList(),
)
