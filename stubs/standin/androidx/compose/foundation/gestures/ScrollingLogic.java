package standin.androidx.compose.foundation.gestures;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class ScrollingLogic {
    public Object outerStateScope;
    public boolean vertical = true;
    public boolean reversed;

    /** An offset along the scroll axis, packed as Compose packs an Offset (x and y floats). */
    public long toOffset_tuRUvjQ(float delta) {
        float x = vertical ? 0f : delta;
        float y = vertical ? delta : 0f;
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    public float toFloat_k_4lQ0M(long offset) {
        return Float.intBitsToFloat((int) (vertical ? offset : offset >>> 32));
    }

    public float reverseIfNeeded(float delta) {
        return reversed ? -delta : delta;
    }

    public long reverseIfNeeded_MK_Hz9U(long offset) {
        return reversed ? toOffset_tuRUvjQ(-toFloat_k_4lQ0M(offset)) : offset;
    }

    /** Scrolls by the offset; here all of it is consumed. */
    public long performScroll_3eAAhYA(Object scope, long offset, int source) {
        return offset;
    }

    /** Runs a scroll; here nothing scrolls. */
    public Object scroll(androidx.compose.foundation.MutatePriority priority, Object block, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The block is never run, unlike Compose, which runs it at the given priority.
        return kotlin.Unit.INSTANCE;
    }
}
