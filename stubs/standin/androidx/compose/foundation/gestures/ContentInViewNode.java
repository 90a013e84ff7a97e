package standin.androidx.compose.foundation.gestures;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class ContentInViewNode {
    public boolean reverseDirection;
    public ScrollingLogic scrollingLogic;
    public boolean isAnimationRunning;
    public boolean trackingFocusedChild;
    public final BringIntoViewRequests bringIntoViewRequests = new BringIntoViewRequests();

    /** The requests waiting for content to be brought into view. */
    public static final class BringIntoViewRequests {
        /**
         * Both are empty, unlike Compose's, which resume or cancel the waiting requests.
         */
        public void resumeAndRemoveAll() {
        }

        public void cancelAndRemoveAll(Throwable cause) {
        }
    }
}
