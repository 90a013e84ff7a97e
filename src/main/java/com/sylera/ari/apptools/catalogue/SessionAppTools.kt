package com.sylera.ari.apptools.catalogue

import com.sylera.ari.sdk.declaration.AriToolDeclaration

/** The providers one session may call, and the declared tools among them. */
class SessionAppTools(val providers: List<AppToolProvider>) {

    /**
     * Built once from the list passed in, so it stays in step with providers for the life of this
     * object.
     */
    val declarations: List<AriToolProviderDeclaration> = providers.map { it.declaration }

    /** The declared tool `toolName` of `packageName`, or null when there is none. */
    fun find(packageName: String, toolName: String): AriToolDeclaration? {
        // A package outside this session's providers yields null before any tool is looked at.
        val declaration = providerFor(packageName)?.declaration ?: return null
        // A declaration with no tools list behaves like one without the tool; the first tool with
        // a matching name wins.
        return declaration.tools?.find { it.name == toolName }
    }

    /** The provider `packageName` names, or null when it is not allowed here at all. */
    fun providerFor(packageName: String): AppToolProvider? =
        providers.firstOrNull { it.declaration.packageName == packageName }
}
