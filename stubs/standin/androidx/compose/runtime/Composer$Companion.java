package standin.androidx.compose.runtime;

import androidx.compose.runtime.Composer;

/**
 * Stand-in for Composer.Companion as the compiled composables of the first commit read it: the
 * marker for an empty slot, as a static field.
 */
public final class Composer$Companion {
    public static final Object Empty = Composer.Companion.getEmpty();

    private Composer$Companion() {
    }
}
