package org.webrtc;

import androidx.emoji2.text.BackgroundDefaultLoads;
import androidx.emoji2.text.EmojiCompat;

import contacts.core.ContactsPermissionsImpl;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for an R8 lambda class filed under WebRTC's EglRenderer (WebRTC is not on this
 * classpath). Kind 3, the one the first commit creates, is emoji2's background load run by the
 * merged emoji loader.
 */
public final class EglRenderer$$ExternalSyntheticLambda6 implements Runnable {
    private final Object owner;
    private final Object callback;
    private final Object executor;
    private final int kind;

    public EglRenderer$$ExternalSyntheticLambda6(Object owner, Object callback, Object executor, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            throw new IllegalStateException("No lambda " + kind);
        }
        BackgroundDefaultLoads.load(((ContactsPermissionsImpl) owner).applicationContext,
                (EmojiCompat.MetadataRepoLoaderCallback) callback, (ThreadPoolExecutor) executor);
    }
}
