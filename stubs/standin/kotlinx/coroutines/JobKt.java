package standin.kotlinx.coroutines;

import java.util.concurrent.CancellationException;

/** Stand-in for kotlinx.coroutines' CancellationException(message, cause), which R8 filed under JobKt in the first commit. */
public final class JobKt {
    private JobKt() {
    }

    public static CancellationException CancellationException(String message, Throwable cause) {
        return kotlinx.coroutines.ExceptionsKt.CancellationException(message, cause);
    }
}
