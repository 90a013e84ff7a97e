@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorritix.realcompose.scrollbar


import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of one suspended emit call so it can be resumed.
 */
class ScrollToPageFilterContinuation(
    val collector: ScrollToPageCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    // Holds the raw resume value; starts out as null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells emit that it is being resumed
        val index = label or Int.MIN_VALUE
        label = index
        return collector.emit(null, this)
    }
}
