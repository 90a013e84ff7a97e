package com.sylera.ari.apptools.catalogue

import com.sylera.ari.sdk.declaration.AriToolDeclaration
import kotlinx.serialization.Serializable

/** The tools one app offers, as Ari read them from its ari_tools.json and sends them to the server. */
@Serializable
data class AriToolProviderDeclaration(
    val packageName: String,
    val label: String,
    val declarationVersion: Int,
    val tools: List<AriToolDeclaration>,
)
