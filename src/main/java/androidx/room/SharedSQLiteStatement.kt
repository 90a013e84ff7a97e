package androidx.room

import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Shared/reusable [SQLiteStatement]. It can be used by a single thread at a time. If there
 * is a conflict, query compiles a new copy of [SQLiteStatement] and never caches.
 *
 * The statement will be shared, so it is important to release any resources that may not be
 * released when the [SQLiteStatement] is closed (e.g. blob handles).
 *
 * @param database The database to create the statement in.
 */
abstract class SharedSQLiteStatement(private val database: RoomDatabase) {

    /**
     * The lock to control multithreaded access.
     */
    private val lock = AtomicBoolean(false)

    /**
     * The shared statement to back [acquire] and [release].
     */
    private val stmt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Compiled once, on first use, and reused by every later holder of the lock.
        createNewStatement()
    }

    /**
     * Creates the SQL query of the statement. It is used for the shared statement and for
     * every new statement compiled while the shared one is in use.
     *
     * @return The SQL query to prepare.
     */
    abstract fun createQuery(): String

    private fun createNewStatement(): SupportSQLiteStatement {
        val query = createQuery()
        return database.compileStatement(query)
    }

    /**
     * Returns a statement that is ready to be bound with parameters.
     *
     * If the shared statement is in use, it will automatically create a new [SQLiteStatement].
     *
     * @return A sqlite statement that is ready to be bound.
     */
    fun acquire(): SupportSQLiteStatement {
        // Compiling or running a statement can block, so this throws on the main thread.
        database.assertNotMainThread()
        // Only the caller that flips the flag from false to true gets the shared statement; any
        // concurrent caller gets its own compiled copy instead of waiting.
        return if (lock.compareAndSet(false, true)) {
            stmt
        } else {
            createNewStatement()
        }
    }

    /**
     * Must call when statement is used. No need to call if statement was not acquired from
     * [acquire].
     *
     * @param statement The statement to be released.
     */
    fun release(statement: SupportSQLiteStatement) {
        // Identity check against the shared instance: only it is guarded by the lock, so releasing
        // a freshly compiled statement leaves the lock untouched. Reading stmt here compiles it if
        // acquire never ran.
        if (statement === stmt) {
            lock.set(false)
        }
    }
}
