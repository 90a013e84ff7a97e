/*
 * Stand-in for Sentry replay's screenshot strategies, which an R8-merged class of the first commit
 * reaches and the served Sentry 8.20 does not have: each takes screenshots as its config says.
 */
package io.sentry.android.replay.screenshot

import io.sentry.android.replay.ScreenshotRecorderConfig

/** Screenshots drawn through a canvas. */
class CanvasStrategy(val config: ScreenshotRecorderConfig)

/** Screenshots copied from the window's pixels. */
class PixelCopyStrategy(val config: ScreenshotRecorderConfig)
