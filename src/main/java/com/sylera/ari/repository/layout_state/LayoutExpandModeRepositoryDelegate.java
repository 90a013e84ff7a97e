/*
 * Stores a layout's expand mode. Each setMode call wraps the mode in a new immutable State value
 * and puts it into the holder inherited from the base delegate. Because State compares by mode,
 * two States with the same mode are equal.
 */
package com.sylera.ari.repository.layout_state;


import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public final class LayoutExpandModeRepositoryDelegate extends LayoutStateDelegate<Expand> implements LayoutExpandModeRepository {
    public static final KmLog log = KmLogKt.logging("LayoutExpandModeRepository");

    public LayoutExpandModeRepositoryDelegate(Expand source) {
        super(source);
    }

    @Override
    public void setMode(ExpandMode mode) {
        metricsStateHolder.setValue(new State(mode));
    }

    public static final /* data */ class State implements Expand {
        /**
         * Must not be null: hashCode, equals and getMode consumers all dereference it.
         */
        public final ExpandMode mode;

        @Override
        public int hashCode() {
            return this.mode.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof State)) {
                return false;
            }
            // Two States are equal exactly when their modes are equal.
            return this.mode.equals(((State) obj).mode);
        }

        @Override
        public String toString() {
            return "State(mode=" + this.mode + ")";
        }

        public State(ExpandMode mode) {
            this.mode = mode;
        }

        @Override // com.sylera.ari.repository.layout_state.Expand
        public ExpandMode getMode() {
            return this.mode;
        }
    }
}
