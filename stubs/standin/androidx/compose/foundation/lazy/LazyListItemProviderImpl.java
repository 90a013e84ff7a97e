package standin.androidx.compose.foundation.lazy;

/**
 * Stand-in for foundation's lazy list item provider, whose restart lambda R8 merged into a
 * first-commit class: only its type is named there.
 */
public final class LazyListItemProviderImpl {
}
