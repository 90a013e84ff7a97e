package com.sylera.ari.sdk.declaration

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import java.net.URI
import java.net.URISyntaxException

/**
 * Declares a tool, and validates at construction that the declaration is
 * self-consistent.
 *
 * The [uri] is a template: each `{name}` in it is filled by the arg of that
 * name. A `{name}` at the scheme or in the authority would let an arg choose
 * them, so both are rejected.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
public data class AriToolDeclaration(
    /** The tool's name; it must be a valid declared name. */
    public val name: String,

    /** Required, and at most 300 chars. */
    public val description: String,

    public val confirm: Boolean = false,

    /** A uri template; each `{name}` in it is filled by the arg of that name. */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    public val uri: String? = null,

    /**
     * Free-text args allowed to fill a `{name}` in [uri]. Each must be a
     * declared free-text arg that the uri fills.
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    public val freeTextUriArgs: List<String> = emptyList(),

    /** A call's timeout in milliseconds. Over 0, at most 30000. */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    public val timeoutMs: Int = 10_000,

    public val args: List<AriToolArg> = emptyList(),
) {
    init {
        requireDeclaredName("tool", name)
        require(description.isNotEmpty()) { "tool '$name': description is required" }
        require(description.length <= 300) { "tool '$name': description over 300 chars" }
        // Together with the next check, this keeps timeoutMs in 1..30000.
        require(timeoutMs > 0) { "tool '$name': timeoutMs must be over 0, and it is $timeoutMs" }
        require(timeoutMs <= 30_000) { "tool '$name': timeoutMs is $timeoutMs, over the 30000 ms ceiling" }

        // Each arg name may be declared only once.
        val duplicates = args.groupBy { it.name }.filterValues { it.size > 1 }
        // Keys are sorted so the message is the same whatever the arg order.
        require(duplicates.isEmpty()) {
            "tool '$name': arg declared twice: ${duplicates.keys.sorted().joinToString(", ")}"
        }

        // Each free-text uri arg must be a declared free-text arg that the uri
        // actually fills; with no uri, nothing is filled.
        if (freeTextUriArgs.isNotEmpty()) {
            // Duplicates were rejected above, so each name maps to exactly one arg.
            val args2 = args.associateBy { it.name }
            // With no uri, this set is empty, so every entry of freeTextUriArgs fails the check
            // below.
            val filled = uri?.let { template ->
                UriPatterns.PLACEHOLDER.findAll(template).map { it.groupValues[1] }.toSet()
            } ?: emptySet()
            for (frees in freeTextUriArgs) {
                val fills = args2[frees]
                    ?: throw IllegalArgumentException("tool '$name': freeTextUriArgs names '${frees.take(32)}', which is not a declared arg")
                // A constrained arg is rejected too, since this list is only for free-text args.
                when (placeholderFit(fills)) {
                    PlaceholderFit.NEVER -> throw IllegalArgumentException("tool '$name': arg '$frees' is a list, so it cannot fill a uri placeholder")
                    PlaceholderFit.FREE_TEXT -> Unit
                    else -> throw IllegalArgumentException("tool '$name': freeTextUriArgs names '$frees', which is not free text")
                }
                if (frees !in filled) throw IllegalArgumentException("tool '$name': freeTextUriArgs names '$frees', which the uri does not fill")
            }
        }

        // This runs after the freeTextUriArgs checks, so a fault in that list is reported first
        // with its own message, not as a placeholder fault.
        if (uri != null) validateToolUri(name, args, uri, freeTextUriArgs)
    }
}

/**
 * Rejects a uri that an arg could reshape: the scheme and authority must be
 * literal, the uri must parse once its placeholders are masked, every
 * placeholder must name a declared arg that may fill it, and every required
 * arg must be filled.
 */
internal fun validateToolUri(
    toolName: String,
    args: List<AriToolArg>,
    uri: String,
    declaredFreeTextUriArgs: List<String>,
) {
    // A `{name}` at the scheme would let an arg choose it.
    require(UriPatterns.LITERAL_SCHEME.containsMatchIn(uri)) {
        "tool '$toolName': uri needs a literal scheme, so no arg can choose one"
    }

    // Likewise, a `{name}` in the authority would let an arg choose the host.
    val authority = UriPatterns.AUTHORITY.find(uri)?.groupValues?.get(1) ?: ""
    // If no authority is found, this is empty and the check passes.
    require('{' !in authority) {
        "tool '$toolName': uri needs a literal authority, so no arg can choose one"
    }

    // Mask each placeholder to a plain char so the rest can be parsed as a uri.
    try {
        URI(UriPatterns.PLACEHOLDER.replace(uri, "x"))
    } catch (e: URISyntaxException) {
        // The parse failure is kept as the cause, so its reason and index reach the caller.
        throw IllegalArgumentException("tool '$toolName': uri is not a uri template", e)
    }

    // Duplicate names were already rejected by the caller's init, so this map loses no arg.
    val declared = args.associateBy { it.name }
    val filled = UriPatterns.PLACEHOLDER.findAll(uri).map { it.groupValues[1] }.toSet()
    for (placeholder in filled) {
        val arg = declared[placeholder]
            ?: throw IllegalArgumentException("tool '$toolName': uri names '${placeholder.take(32)}', which is not a declared arg")
        val fit = placeholderFit(arg)
        if (fit == PlaceholderFit.NEVER) {
            throw IllegalArgumentException("tool '$toolName': arg '$placeholder' is a list, so it cannot fill a uri placeholder")
        }
        // A free-text arg fills a placeholder only when named in freeTextUriArgs.
        if (fit != PlaceholderFit.CONSTRAINED && placeholder !in declaredFreeTextUriArgs) {
            throw IllegalArgumentException("tool '$toolName': arg '$placeholder' is free text, so the tool must name it in freeTextUriArgs to fill a uri placeholder")
        }
    }

    // Every required arg must have a placeholder in the uri.
    for (arg in args.filter { it.required }) {
        // Optional args may be left out of the uri. Only required ones must appear.
        require(arg.name in filled) {
            "tool '$toolName': uri leaves out required arg '${arg.name}'"
        }
    }
}
