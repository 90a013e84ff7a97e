/*
 * Routes native calls into a Kotlin observer. Each nested object implements one callback
 * signature: it finds the observer for the incoming handle in FfiConverterTypeObserver.handleMap,
 * lifts any raw argument, and runs the observer method through uniffiTraitInterfaceCall with the
 * caller's status struct. All ten objects are packed into one vtable, which register hands to the
 * native library. uniffiFree is the only member that removes entries from the map the other
 * callbacks read.
 */
package com.welverio.dlplayer

import com.sun.jna.Pointer

/**
 * Keeps no per-call state. The handle passed into each callback selects the observer, so one set
 * of objects serves every registered observer.
 */
internal object uniffiCallbackInterfaceObserver {
    internal object onComplete: UniffiCallbackInterfaceObserverMethod0 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            // The lookup runs before uniffiTraitInterfaceCall is entered, so whatever the map does
            // with an unknown handle happens outside that helper.
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            // The observer call is deferred in a lambda and passed along with the status struct,
            // so uniffiTraitInterfaceCall controls when it runs.
            val makeCall = {
                uniffiObj.onComplete()
            }
            // The observer method returns Unit, so the writer ignores its argument and nothing is
            // written to uniffiOutReturn; every callback here does the same.
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onFrame: UniffiCallbackInterfaceObserverMethod1 {
        /**
         * frameNo arrives as a native float and goes through FfiConverterFloat.lift before the
         * observer sees it; onRender does the same.
         */
        override fun callback(uniffiHandle: Long, frameNo: Float, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onFrame(FfiConverterFloat.lift(frameNo))
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onLoad: UniffiCallbackInterfaceObserverMethod2 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onLoad()
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onLoadError: UniffiCallbackInterfaceObserverMethod3 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onLoadError()
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onPause: UniffiCallbackInterfaceObserverMethod5 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onPause()
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onPlay: UniffiCallbackInterfaceObserverMethod6 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onPlay()
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onLoop: UniffiCallbackInterfaceObserverMethod4 {
        /**
         * loopCount crosses the boundary as a signed Int, and FfiConverterUInt.lift turns it into
         * the value passed to onLoop.
         */
        override fun callback(uniffiHandle: Long, loopCount: Int, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onLoop(FfiConverterUInt.lift(loopCount))
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onRender: UniffiCallbackInterfaceObserverMethod7 {
        override fun callback(uniffiHandle: Long, frameNo: Float, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onRender(FfiConverterFloat.lift(frameNo))
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object onStop: UniffiCallbackInterfaceObserverMethod8 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeObserver.handleMap.get(uniffiHandle)
            val makeCall = {
                uniffiObj.onStop()
            }
            val writeReturn = { _: Unit ->  }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // After this removal, no callback here should receive this handle again, because each
            // one looks up its observer in this map.
            FfiConverterTypeObserver.handleMap.remove(handle)
        }
    }

    /**
     * The arguments are positional and follow each object's Method number from 0 to 8, with
     * uniffiFree last. onLoop (Method4) therefore comes before onPause and onPlay, even though its
     * object is declared after them. Reordering this list would put callbacks into the wrong
     * slots.
     */
    internal var vtable = UniffiVTableCallbackInterfaceObserver.UniffiByValue(
        onComplete,
        onFrame,
        onLoad,
        onLoadError,
        onLoop,
        onPause,
        onPlay,
        onRender,
        onStop,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // Passes the vtable by value to the native init function, so the entries listed above are
        // what native code uses for observer events and for freeing handles.
        lib.uniffi_welverio_player_fn_init_callback_vtable_observer(vtable)
    }
}
