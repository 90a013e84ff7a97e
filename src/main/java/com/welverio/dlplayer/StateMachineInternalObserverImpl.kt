package com.welverio.dlplayer

import com.sun.jna.Pointer

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class StateMachineInternalObserverImpl : Disposable, AutoCloseable, StateMachineInternalObserver {

    val pointer: Pointer?
    val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the reference held by the wrapper itself; 0 means destroyed, and each
     * in-flight call adds one.
     */
    private val callCounter = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The cleaner frees the native object once when clean() is called or when this wrapper
        // becomes unreachable, whichever comes first.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Creates an object without an underlying Rust struct. Any attempt to
     * actually use an object constructed this way will fail.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }
    
    /**
     * This function allows us to pass a pointer to a function, while guaranteeing
     * that the pointer won't be destroyed while the function is called,
     * avoiding the risk of a use-after-free.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        while (true) {
            val c = callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            // Retries on contention so the count is never raised from 0 back to 1 after
            // destruction.
            if (callCounter.compareAndSet(c, c + 1L)) {
                break
            }
        }

        try {
            // Each call passes a fresh clone of the handle, so the callee owns its own reference.
            return block(uniffiClonePointer())
        } finally {
            // This decrement always matches the increment performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // If destroy() ran during the call, the last call to finish frees the native
                // object.
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    override fun onMessage(message: kotlin.String) =
        
    callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_welverio_player_fn_method_statemachineinternalobserver_on_message(it,
        FfiConverterString.lower(message),_status)
}
    }
    

    /**
     * Throws a NullPointerException for an object built with NoPointer.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_welverio_player_fn_clone_statemachineinternalobserver(pointer!!, status)
        }
    }

    
    class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer means nothing to free, so cleaning a NoPointer object does nothing.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_welverio_player_fn_free_statemachineinternalobserver(ptr, status)
                }
            }
        }
    }

    companion object {
        
    }
}
