/*
 * Stand-in for Sentry replay classes that an R8-merged class of the first commit reaches and the
 * served Sentry 8.20 does not have: the replay's executor service, and the mask renderer's
 * one-pixel bitmap.
 */
package io.sentry.android.replay.util

import android.graphics.Bitmap
import io.sentry.SentryOptions
import java.util.concurrent.ScheduledExecutorService

/** The replay's executor: [delegate] runs its tasks; [options] are the replay's. */
class ReplayExecutorService(
    private val delegate: ScheduledExecutorService,
    val options: SentryOptions,
) : ScheduledExecutorService by delegate

/** Draws masks over the replay's frames, sampling colours through a one-pixel bitmap. */
class MaskRenderer {
    val lazySinglePixelBitmap: Lazy<Bitmap> = lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }
}
