/*
 * Pairs a provider declaration with its set of capability names, and compares and hashes the two
 * together as a value.
 */
package com.sylera.ari.apptools.catalogue;

import java.util.Set;

public final class AppToolProvider {
    public final Set<String> capabilities;
    public final AriToolProviderDeclaration declaration;

    public AppToolProvider(AriToolProviderDeclaration ariToolProviderDeclaration, Set set) {
        this.declaration = ariToolProviderDeclaration;
        // Keeps the caller's set reference, so equality follows any later change to that set.
        this.capabilities = set;
    }

    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof AppToolProvider)) {
            return false;
        }
        AppToolProvider appToolProvider = (AppToolProvider) that;
        return this.declaration.equals(appToolProvider.declaration) && this.capabilities.equals(appToolProvider.capabilities);
    }

    public final int hashCode() {
        // Computed as 31 × declaration hash + capabilities hash; for example, 2 and 5 give 67.
        // This must stay consistent with equals above.
        return this.capabilities.hashCode() + (this.declaration.hashCode() * 31);
    }

    public final String toString() {
        return "AppToolProvider(declaration=" + this.declaration + ", capabilities=" + this.capabilities + ")";
    }
}
