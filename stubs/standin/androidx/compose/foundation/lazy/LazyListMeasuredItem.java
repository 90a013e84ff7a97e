package standin.androidx.compose.foundation.lazy;

import standin.androidx.compose.ui.layout.Placeable;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class LazyListMeasuredItem {
    public final Placeable placeable;
    public final int x;
    public final int y;

    public LazyListMeasuredItem(Placeable placeable, int x, int y) {
        this.placeable = placeable;
        this.x = x;
        this.y = y;
    }

    public void place(Placeable.PlacementScope scope) {
        Placeable.PlacementScope.placeRelative$default(scope, placeable, x, y, 0f, 4, null);
    }
}
