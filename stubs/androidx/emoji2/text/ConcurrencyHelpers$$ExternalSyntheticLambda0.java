package androidx.emoji2.text;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for an R8 lambda of emoji2's ConcurrencyHelpers (the AAR has none under this name): the
 * thread factory of its background executor, naming its threads and running them at background
 * priority.
 */
public final class ConcurrencyHelpers$$ExternalSyntheticLambda0 implements ThreadFactory {
    private final String name;

    public ConcurrencyHelpers$$ExternalSyntheticLambda0(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, name);
    }
}
