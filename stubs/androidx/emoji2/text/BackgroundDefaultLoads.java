package androidx.emoji2.text;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in bridge to emoji2's default background load (package-private in the library), which the
 * R8-merged emoji loader of the first commit runs on its executor: the metadata of the device's
 * emoji font provider, handed to the callback, after which the executor shuts down.
 */
public final class BackgroundDefaultLoads {
    private BackgroundDefaultLoads() {
    }

    public static void load(Context context, EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        new EmojiCompatInitializer.BackgroundDefaultLoader(context).doLoad(callback, executor);
    }
}
