/*
 * Routes observer callbacks from the native state machine library to Kotlin observer objects. Each
 * nested object implements one callback signature: it looks up the Kotlin observer for the
 * incoming handle in FfiConverterTypeStateMachineObserver.handleMap, builds a deferred call that
 * lifts the raw arguments into Kotlin values, and passes that call, a return writer and the call
 * status to uniffiTraitInterfaceCall. The objects go into vtable in a fixed order, positionally
 * matching the Method0 to Method10 interfaces followed by the free function. register hands that
 * table to the native library, which must happen before any callback can reach these objects.
 */
package com.welverio.dlplayer

import com.sun.jna.Pointer

/**
 * The nested objects hold no state of their own; the only shared state is the handle map, which
 * they read and which uniffiFree shrinks.
 */
internal object uniffiCallbackInterfaceStateMachineObserver {
    /**
     * Native code passes booleans as a Byte each, so both the old and the new value go through
     * FfiConverterBoolean.lift before the observer sees them.
     */
    internal object onBooleanInputValueChange : UniffiCallbackInterfaceStateMachineObserverMethod0 {
        override fun callback(`uniffiHandle`: Long, `inputName`: RustBuffer.ByValue, `oldValue`: Byte, `newValue`: Byte, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            // The handle lookup runs right away, outside uniffiTraitInterfaceCall, while lifting
            // the arguments and calling the observer are deferred into makeCall so they run inside
            // that wrapper.
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onBooleanInputValueChange`(
                    FfiConverterString.lift(`inputName`),
                    FfiConverterBoolean.lift(`oldValue`),
                    FfiConverterBoolean.lift(`newValue`),
                )
            }
            // Observer methods return Unit, so the writer discards the result and uniffiOutReturn
            // is never written.
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The message arrives as a RustBuffer and is lifted to a Kotlin String inside the deferred
     * call, like every other string argument in this object.
     */
    internal object onCustomEvent : UniffiCallbackInterfaceStateMachineObserverMethod1 {
        override fun callback(`uniffiHandle`: Long, `message`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onCustomEvent`(
                    FfiConverterString.lift(`message`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The error reaches the observer as a plain message string through a normal method call, not
     * as a thrown exception.
     */
    internal object onError : UniffiCallbackInterfaceStateMachineObserverMethod2 {
        override fun callback(`uniffiHandle`: Long, `message`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onError`(
                    FfiConverterString.lift(`message`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * Only the input's name is passed on; no value comes with this callback.
     */
    internal object onInputFired : UniffiCallbackInterfaceStateMachineObserverMethod3 {
        override fun callback(`uniffiHandle`: Long, `inputName`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onInputFired`(
                    FfiConverterString.lift(`inputName`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * Numeric inputs cross as Float and go through FfiConverterFloat.lift, so the observer gets
     * the same old and new numbers that native code sent.
     */
    internal object onNumericInputValueChange : UniffiCallbackInterfaceStateMachineObserverMethod4 {
        override fun callback(`uniffiHandle`: Long, `inputName`: RustBuffer.ByValue, `oldValue`: Float, `newValue`: Float, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onNumericInputValueChange`(
                    FfiConverterString.lift(`inputName`),
                    FfiConverterFloat.lift(`oldValue`),
                    FfiConverterFloat.lift(`newValue`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The handle is the only argument here, so the observer method is called with no parameters.
     */
    internal object onStart : UniffiCallbackInterfaceStateMachineObserverMethod5 {
        override fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStart`(
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The entered state is identified only by its name, lifted from the RustBuffer.
     */
    internal object onStateEntered : UniffiCallbackInterfaceStateMachineObserverMethod6 {
        override fun callback(`uniffiHandle`: Long, `enteringState`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStateEntered`(
                    FfiConverterString.lift(`enteringState`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * Mirrors onStateEntered but passes the name of the state being left.
     */
    internal object onStateExit : UniffiCallbackInterfaceStateMachineObserverMethod7 {
        override fun callback(`uniffiHandle`: Long, `leavingState`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStateExit`(
                    FfiConverterString.lift(`leavingState`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    internal object onStop : UniffiCallbackInterfaceStateMachineObserverMethod8 {
        override fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStop`(
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * All three values are strings: the input name first, then the old value, then the new one, in
     * the same order the observer method takes them.
     */
    internal object onStringInputValueChange : UniffiCallbackInterfaceStateMachineObserverMethod9 {
        override fun callback(`uniffiHandle`: Long, `inputName`: RustBuffer.ByValue, `oldValue`: RustBuffer.ByValue, `newValue`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStringInputValueChange`(
                    FfiConverterString.lift(`inputName`),
                    FfiConverterString.lift(`oldValue`),
                    FfiConverterString.lift(`newValue`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The previous state name comes before the new state name, matching the observer method's
     * parameter order.
     */
    internal object onTransition : UniffiCallbackInterfaceStateMachineObserverMethod10 {
        override fun callback(`uniffiHandle`: Long, `previousState`: RustBuffer.ByValue, `newState`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val uniffiObj = FfiConverterTypeStateMachineObserver.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onTransition`(
                    FfiConverterString.lift(`previousState`),
                    FfiConverterString.lift(`newState`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }
    }
    /**
     * The native side calls this when it drops its reference, and the observer is removed from the
     * handle map; a later callback with the same handle would then find no entry there.
     */
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeStateMachineObserver.handleMap.remove(handle)
        }
    }
    // Function table the native library uses to dispatch observer callbacks
    internal var vtable = UniffiVTableCallbackInterfaceStateMachineObserver.UniffiByValue(
        onBooleanInputValueChange,
        onCustomEvent,
        onError,
        onInputFired,
        onNumericInputValueChange,
        onStart,
        onStateEntered,
        onStateExit,
        onStop,
        onStringInputValueChange,
        onTransition,
        uniffiFree,
    )
    /**
     * Passes the vtable to the native library's init function so native code can call back into
     * these objects; until this runs, no observer callback can be dispatched.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_welverio_player_fn_init_callback_vtable_statemachineobserver(vtable)
    }
}
