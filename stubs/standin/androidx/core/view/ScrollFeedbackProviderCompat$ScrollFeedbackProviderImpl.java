package standin.androidx.core.view;

/**
 * Stand-in for androidx.core's ScrollFeedbackProviderCompat.ScrollFeedbackProviderImpl, private in
 * the library, which an R8-merged class of the first commit implements: scroll feedback at the
 * limit and during a scroll.
 */
public interface ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl {
    void onScrollLimit(int deviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int deviceId, int source, int axis, int deltaInPixels);
}
