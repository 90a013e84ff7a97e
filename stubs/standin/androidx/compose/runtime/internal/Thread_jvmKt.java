package standin.androidx.compose.runtime.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * Stand-in for the Compose runtime's rememberComposableLambda, which R8 merged under the name
 * Thread_jvmKt in the compiled composables of the first commit; it forwards to the runtime.
 */
public final class Thread_jvmKt {
    private Thread_jvmKt() {
    }

    @SuppressWarnings("rawtypes")
    public static Function2 rememberComposableLambda(int key, Object block, Composer composer) {
        return (Function2) ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
