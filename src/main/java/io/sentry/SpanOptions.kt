package io.sentry

import coil3.disk.DiskLruCache
import coil3.disk.DiskLruCache.Entry
import coil3.util.createFile
import okio.Path

/**
 * Fields change type by constructor: either the cache, its entry and per-index written flags, with
 * trimEnd meaning closed, or the table-sync arrays, with trimEnd meaning a sync is pending.
 */
public class SpanOptions {
    @JvmField
    public var startTimestamp: Any? = null
    @JvmField
    public var scopeBindingMode: Any? = null
    @JvmField
    public var trimEnd: Boolean = false
    @JvmField
    public var origin: Any? = null

    public constructor(origin: DiskLruCache, startTimestamp: Entry) {
        this.origin = origin
        this.startTimestamp = startTimestamp
        scopeBindingMode = BooleanArray(2)
    }

    public constructor()

    public constructor(kind: Int, flag: Boolean) {
        when (kind) {
            2 -> {
                this.startTimestamp = Any()
                this.scopeBindingMode = ArrayList<Any?>()
                this.origin = ArrayList<Any?>()
                this.trimEnd = true
            }

            else -> {
                this.startTimestamp = null
                this.scopeBindingMode = ScopeBindingMode.AUTO
                this.trimEnd = false
                this.origin = "manual"
            }
        }
    }

    /**
     * Only the entry's current editor commits; a stale one is just closed. A second call throws.
     */
    public fun complete(success: Boolean) {
        val cache = this.origin as DiskLruCache
        synchronized(cache.lock) {
            check(!this.trimEnd) { "editor is closed" }
            if ((this.startTimestamp as Entry).currentEditor == this) {
                cache.completeEdit(this, success)
            }

            this.trimEnd = true
        }
    }

    /**
     * Indices other than 0 and 1 overflow the two written flags and throw.
     */
    public fun file(index: Int): Path {
        val cache = this.origin as DiskLruCache
        return synchronized(cache.lock) {
            check(!this.trimEnd) { "editor is closed" }
            (this.scopeBindingMode as BooleanArray)[index] = true
            val dirty: Path = (this.startTimestamp as Entry).dirtyFiles[index] as Path
            cache.fileSystem.createFile(dirty)
            dirty
        }
    }

    /**
     * Null unless a sync is pending. Example: counts [0, 3] after states [true, false] give [2,
     * 1]. The clone keeps callers from altering the stored array.
     */
    public fun getTablesToSync(): IntArray? {
        return synchronized(this) {
            if (!this.trimEnd) {
                null
            } else {
                val observerCounts = this.startTimestamp as LongArray
                for (index in observerCounts.indices) {
                    val isObserved = observerCounts[index] > 0L
                    val observedStates = this.scopeBindingMode as BooleanArray
                    val tableStates = this.origin as IntArray
                    if (isObserved != observedStates[index]) {
                        // 1 when the table became observed, 2 when it stopped being observed
                        tableStates[index] = if (isObserved) 1 else 2
                    } else {
                        tableStates[index] = 0
                    }

                    observedStates[index] = isObserved
                }
                this.trimEnd = false
                (this.origin as IntArray).clone()
            }
        }
    }
}
