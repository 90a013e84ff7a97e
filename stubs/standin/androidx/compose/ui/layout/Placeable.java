package standin.androidx.compose.ui.layout;

import java.util.ArrayList;
import java.util.List;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class Placeable {
    /** Where placed items went, in order. */
    public static final class PlacementScope {
        public boolean motionFrameOfReferencePlacement;
        public final List<int[]> placed = new ArrayList<>();

        /**
         * Records x and y only; Compose places the placeable.
         */
        public static void placeRelative$default(PlacementScope scope, Placeable placeable, int x, int y, float zIndex, int mask, Object marker) {
            scope.placed.add(new int[]{x, y});
        }
    }
}
