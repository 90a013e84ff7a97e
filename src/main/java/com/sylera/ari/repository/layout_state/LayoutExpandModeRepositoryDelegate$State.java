package com.sylera.ari.repository.layout_state;

import androidx.core.os.BundleKt;

/**
 * Expand state value holding one mode; equality and hash depend only on that mode.
 */
public final /* data */ class LayoutExpandModeRepositoryDelegate$State implements Expand {
    public final BundleKt mode;

    @Override
    public int hashCode() {
        // Mode must be non-null, since hashing and equality call methods on it.
        return this.mode.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayoutExpandModeRepositoryDelegate$State)) {
            return false;
        }
        // Two states match exactly when their modes are equal.
        return this.mode.equals(((LayoutExpandModeRepositoryDelegate$State) obj).mode);
    }

    @Override
    public String toString() {
        return "State(mode=" + this.mode + ")";
    }

    public LayoutExpandModeRepositoryDelegate$State(BundleKt mode) {
        this.mode = mode;
    }

    @Override // com.sylera.ari.repository.layout_state.Expand
    public BundleKt getMode() {
        return this.mode;
    }
}
