package standin.androidx.compose.foundation.gestures;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class ScrollingLogic$nestedScrollScope$1 {
    public final ScrollingLogic this$0;

    public ScrollingLogic$nestedScrollScope$1(ScrollingLogic logic) {
        this.this$0 = logic;
    }
}
