package ai.oblario.client

import ai.oblario.client.types.Value

import androidx.collection.MutableIntObjectMap
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.foundation.lazy.layout.LazyLayoutNearestRangeState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.ChangeList
import androidx.compose.runtime.changelist.ComposerChangeListWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.unit.IntSize
import androidx.room.RoomOpenHelper

import com.datadog.android.`Datadog$getInstance$1$1`

import contacts.core.FieldSet

import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import kotlin.reflect.buildTrace

import okio.`Path$$ExternalSyntheticBUOutline0`

import org.koin.core.Koin

class `OblarioClient$$ExternalSyntheticLambda9`(o: Any?, o1: Any?, o2: Any?, i: Int) : () -> Any? {
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: Any? = o

    @JvmField
    val `f$1`: Any? = o1

    @JvmField
    val `f$2`: Any? = o2

    /**
     * This constructor always selects branch 4, storing the composer, change list and reader as
     * the first three captured values.
     */
    constructor(
        impl: ComposerImpl,
        list: ChangeList,
        reader: SlotReader,
        reference: MovableContentStateReference
    ) : this(impl, list, reader, 4)

    override fun invoke(): Any? {
        val i = `$r8$classId`
        val unit = Unit
        val i1 = 1
        var rect: Rect? = null
        // The names are reversed: o2 holds f$0, o1 holds f$1 and o holds f$2, and every branch
        // casts them in that order.
        val o = `f$2`
        val o1 = `f$1`
        val o2 = `f$0`
        // $r8$classId selects which of the merged lambda bodies runs
        when (i) {
            // Nullable casts let null captures through to the target.
            0 -> return OblarioClient.`$r8$lambda$mM2Q_R9sumHtw0ZymZt_Wgs4Ei8`(
                o2 as OblarioClient?, o1 as String?, o as Value?
            )
            1 -> {
                val node = o2 as ContentInViewNode
                val state = o1 as UpdatableAnimationState
                val spec = o as BringIntoViewSpec?
                val bringIntoViewRequests: LazyLayoutBeyondBoundsInfo = node.bringIntoViewRequests
                // Requests are resumed from the end of the vector. The loop stops when it is empty
                // or when the last request's bounds are non-null and not fully visible; null
                // bounds are resumed too.
                while (true) {
                    val beyondBoundsItems: MutableVector<*> = bringIntoViewRequests.beyondBoundsItems
                    var size = beyondBoundsItems.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        `Path$$ExternalSyntheticBUOutline0`.m("MutableVector is empty.")
                        return null
                    }
                    // The last index, e.g. size 3 reads content[2], is the same request removed
                    // below.
                    size--
                    val rect1 = (beyondBoundsItems.content[size] as ContentInViewNode.Request).currentBounds
                        .invoke() as Rect?
                    if (if (rect1 == null) false
                        else !ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, rect1, 0L, 0L, 3)
                    ) {
                        break
                    }
                    val beyondBoundsItems1: MutableVector<*> = bringIntoViewRequests.beyondBoundsItems
                    (beyondBoundsItems1.removeAt(beyondBoundsItems1.size - 1) as ContentInViewNode.Request).continuation
                        .resumeWith(Result.success(unit))
                }
                if (node.trackingFocusedChild) {
                    val rect1 = node.getFocusedRect.invoke() as Rect?
                    if ((if (rect1 == null
                            || !ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, rect1, 0L, 0L, 3)) 0 else i1)
                        != 0
                    ) {
                        node.trackingFocusedChild = false
                    }
                }
                // The delta is computed after resumed requests are removed, so only the remaining
                // ones affect it.
                state.value = ContentInViewNode.`_access$calculateScrollDelta_I_oMVgE`(node, spec, 0L)
                return unit
            }
            2 -> {
                val state = o2 as DerivedSnapshotState<*>
                val state1 = o1 as LazyListState
                val impl = o as LazyItemScopeImpl?
                val value = state.value as LazyListIntervalContent
                val helper = RoomOpenHelper(
                    (state1.scrollPosition.currentInteraction as LazyLayoutNearestRangeState).value as IntRange,
                    value
                )
                return LazyListItemProviderImpl(state1, value, impl, helper)
            }
            3 -> {
                val node = o2 as BringIntoViewResponderNode
                val rect1 = BringIntoViewResponderNode.`bringIntoView$localRect`(
                    node, o1 as NodeCoordinator?,
                    o as `Datadog$getInstance$1$1`?
                )
                // A null local rect makes this branch return null.
                if (rect1 != null) {
                    val responder = node.responder
                    // A zero viewport size means the parents are not placed yet, so the offset
                    // below cannot be computed.
                    if (IntSize.equals_impl0(responder.viewportSize, 0L)) {
                        throwIllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The XOR flips the sign bit of both 32-bit halves of the packed offset before
                    // translating.
                    rect = rect1.translate_k_4lQ0M(
                        responder.relocationOffset_fbGrOKE(rect1, responder.viewportSize, 0L)
                            xor 0x8000000080000000uL.toLong()
                    )
                }
                return rect
            }
            4 -> {
                val impl = o2 as ComposerImpl
                val list = o1 as ChangeList?
                val reader = o as SlotReader?
                val changeListWriter: ComposerChangeListWriter = impl.changeListWriter
                val changeList = changeListWriter.changeList
                // Each swapped-in state is put back in reverse order, even when the body throws
                try {
                    // The original change list is put back at the outer finally.
                    changeListWriter.changeList = list
                    val reader1: SlotReader? = impl.reader
                    val nodeCountOverrides: IntArray? = impl.nodeCountOverrides
                    val providerUpdates: MutableIntObjectMap<*>? = impl.providerUpdates
                    // The overrides are cleared for the swapped-in reader and restored with it
                    // below.
                    impl.nodeCountOverrides = null
                    impl.providerUpdates = null
                    try {
                        impl.reader = reader
                        val implicitRootStart = changeListWriter.implicitRootStart
                        try {
                            changeListWriter.implicitRootStart = false
                            throw NullPointerException()
                        } finally {
                            changeListWriter.implicitRootStart = implicitRootStart
                        }
                    } finally {
                        impl.reader = reader1
                        impl.nodeCountOverrides = nodeCountOverrides
                        impl.providerUpdates = providerUpdates
                    }
                } finally {
                    changeListWriter.changeList = changeList
                }
            }
            5 -> {
                val anchor = o2 as Anchor?
                val writer = o1 as SlotWriter
                val context = o as OperationErrorContext
                if (anchor != null) {
                    // Moves the writer to the anchor's group, e.g. anchor index 12 with current
                    // group 7 advances by 5.
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val list = buildTrace(writer, null, writer.currentGroup, null)
                val frame = list.lastOrNull() as ComposeStackTraceFrame?
                val groupOffset: Int?
                if (frame != null) {
                    groupOffset = frame.groupOffset
                } else {
                    groupOffset = null
                }
                var list1 = context.buildStackTrace(groupOffset)
                // The first context frame keeps its key but takes the writer's offset.
                if (groupOffset != null && !list1.isEmpty()) {
                    val frame1 = list1.first() as ComposeStackTraceFrame
                    val list2 = list1.drop(1)
                    val groupKey = frame1.groupKey
                    list1 = FieldSet.listOf(ComposeStackTraceFrame(groupKey, null, groupOffset)) + list2
                }
                // Writer frames come first, then context frames.
                return ComposeStackTrace(list + list1)
            }
            else -> {
                val awaiter = o2 as AwaiterQueue.Awaiter
                val koin = o1 as Koin
                val ref = o as Ref.IntRef
                // The awaiter is cancelled before the counter is adjusted.
                awaiter.cancel()
                val scopeRegistry: AtomicInteger = koin.scopeRegistry as AtomicInt
                val element = ref.element
                var get: Int
                // Decrement only while bits 27..30 still hold the expected value
                do {
                    get = scopeRegistry.get()
                } while (!scopeRegistry.compareAndSet(get, if ((get ushr 27 and 0xf) == element) get - 1 else get))
                return unit
            }
        }
    }
}
