package standin.kotlin.collections;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class MapsKt__MapsJVMKt {
    private MapsKt__MapsJVMKt() {
    }

    /** The capacity a hash map needs to hold [expectedSize] entries without growing. */
    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    /** A concurrent copy of [map]. */
    public static <K, V> java.util.concurrent.ConcurrentHashMap<K, V> newConcurrentHashMap(java.util.Map<? extends K, ? extends V> map) {
        return new java.util.concurrent.ConcurrentHashMap<>(map);
    }
}
