package com.dorritix.realcompose;

/** How tall an AutoScrollText is: as tall as its text (Auto), or a fixed number of lines. */
public abstract sealed class AutoScrollTextHeightSpec {

    /**
     * Stateless singleton; compare by identity with INSTANCE.
     */
    public static final class Auto extends AutoScrollTextHeightSpec {
        /**
         * Auto keeps Object's equals, so comparisons rely on every caller using this one instance.
         */
        public static final Auto INSTANCE = new Auto();
    }

    /** Fixed height of two lines with extra space; all instances are equal. */
    public static final class Lines extends AutoScrollTextHeightSpec {

        /**
         * Every instance is equal to every other, because the type carries no fields and stands for
         * the fixed spec shown in toString.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Lines is final, so any object passing this test is a Lines and therefore equal.
            if (!(other instanceof Lines)) {
                return false;
            }
            return true;
        }

        /**
         * Worked value: Boolean.hashCode(true) is 1231 and 2 * 31 is 62, so every Lines hashes to
         * 1293.
         */
        @Override
        public final int hashCode() {
            // Constant hash consistent with equals, built as if count 2 and addExtraSpace true were
            // fields.
            return Boolean.hashCode(true) + (Integer.hashCode(2) * 31);
        }

        @Override
        public final String toString() {
            return "Lines(count=2, addExtraSpace=true)";
        }
    }
}
