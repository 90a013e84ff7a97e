package com.sylera.ari.sdk.protocol

/** What this host speaks of the app tool protocol. */
object AriToolProtocol {
    /** The `declarationVersion`s of ari_tools.json this host reads. */
    val SUPPORTED_DECLARATION_VERSIONS: IntRange = 1..1

    /** Optional abilities a provider may declare in its `capabilities`. */
    object Capability {
        /** The provider stops a call when Ari sends `cancel` (on a timeout). */
        const val CANCEL = "cancel"

        /** The protocol version each capability came with; a file must declare at least that. */
        val SINCE_PROTOCOL_VERSION: Map<String, Int> = mapOf(CANCEL to 1)
    }
}
