package com.sylera.ari.sdk.declaration

/** A tool or arg name: lower case letters, digits and underscores, starting with a letter. */
private val DECLARED_NAME = Regex("[a-z][a-z0-9_]{0,63}")

/** Rejects a [kind] ("tool" or "arg") name the model could not call by. */
internal fun requireDeclaredName(kind: String, name: String) {
    // The whole name must match, so "Get", "2x" and "a-b" all fail. The name is cut to 32 chars in
    // the message.
    require(DECLARED_NAME.matches(name)) {
        "$kind '${name.take(32)}': a name is 1 to 64 lower case letters, digits or '_', starting with a letter"
    }
}

/** Rejects an arg whose name is not a declared name or whose description is over 300 chars. */
internal fun requireDeclaredArg(name: String, description: String) {
    requireDeclaredName("arg", name)
    // The limit is inclusive: exactly 300 UTF-16 chars passes.
    require(description.length <= 300) { "arg '$name': description over 300 chars" }
}

/** Patterns of a tool's uri template. */
internal object UriPatterns {
    /** A `{name}` placeholder, capturing the name. */
    val PLACEHOLDER = Regex("\\{([^{}]*)\\}")

    /** A scheme spelled out at the start, with no placeholder in it. */
    val LITERAL_SCHEME = Regex("^[A-Za-z][A-Za-z0-9+.-]*:")

    /** The authority after `scheme://`, captured up to the path, query or fragment. */
    val AUTHORITY = Regex("^[^:/?#]+://([^/?#]*)")
}

/** Whether an arg's value may fill a uri placeholder. */
internal enum class PlaceholderFit {
    /** A list: never. */
    NEVER,

    /** Any text: only where the tool names the arg in freeTextUriArgs. */
    FREE_TEXT,

    /** A number, boolean or enum value: always. */
    CONSTRAINED,
}

/**
 * The when must be exhaustive, so a new arg variant fails to compile here until it is given a fit.
 */
internal fun placeholderFit(arg: AriToolArg): PlaceholderFit = when (arg) {
    is AriToolArg.StringListArg, is AriToolArg.IntListArg, is AriToolArg.LongListArg -> PlaceholderFit.NEVER
    is AriToolArg.StringArg -> PlaceholderFit.FREE_TEXT
    is AriToolArg.IntArg, is AriToolArg.LongArg, is AriToolArg.DoubleArg, is AriToolArg.BoolArg,
    is AriToolArg.EnumArg -> PlaceholderFit.CONSTRAINED
}
