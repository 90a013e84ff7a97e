/*
 * Stand-in for the animation player's uniffi bindings (com.welverio.dlplayer, not served): the
 * bindings' runtime, types and converters that the first commit's binding pieces call. Buffers,
 * converters, handle maps and the cleaner do their real work in Kotlin and JNA memory; the player
 * itself is native code, a renderer that is not rebuilt, so UniffiLib.INSTANCE is a plain
 * in-process library: it keeps the callback tables it is given, clones a handle as itself and has
 * nothing to free or deliver.
 */
package com.welverio.dlplayer

import com.sun.jna.Callback
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/** Converts a Kotlin value to and from its form across the FFI and in a serialized buffer. */
interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

/** A converter whose values cross the FFI serialized in a [RustBuffer]. */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * Unlike uniffi's generated bindings, which throw when bytes are left over after read, this
     * stub returns whatever read gives and ignores any remainder; the buffer is freed in either
     * case.
     */
    override fun lift(value: RustBuffer.ByValue): KotlinType {
        try {
            return read(value.asByteBuffer()!!)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun lower(value: KotlinType): RustBuffer.ByValue {
        val buffer = RustBuffer.alloc(allocationSize(value))
        write(value, buffer.asByteBuffer()!!)
        return buffer
    }
}

/** A byte buffer shared with the player: its capacity, the bytes in use and where they are. */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    fun asByteBuffer(): ByteBuffer? =
        data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)

    companion object {
        private val memory = ConcurrentHashMap<Long, Memory>()

        // In this stub the bytes come from JNA Memory, kept in the map under their address until
        // freed. uniffi's bindings instead ask the native library to allocate through a checked
        // call.
        fun alloc(size: ULong): ByValue = ByValue().apply {
            capacity = size.toLong()
            len = size.toLong()
            if (size > 0UL) data = Memory(size.toLong()).also { memory[Pointer.nativeValue(it)] = it }
        }

        // Freeing here only drops the map's reference, so JNA releases the Memory once it is
        // unreachable. uniffi's bindings instead hand the buffer back to the native library to
        // free.
        fun free(buf: ByValue) {
            buf.data?.let { memory.remove(Pointer.nativeValue(it)) }
            buf.data = null
        }
    }
}

/** How a call across the FFI ended: code 0 success, 1 an expected error, 2 a panic, with its message. */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

/** Calls [block] with a fresh status and fails when the status reports an error. */
fun <R> uniffiRustCall(block: (UniffiRustCallStatus) -> R): R {
    // Any non-zero code fails here with an IllegalStateException whose message is lifted from
    // error_buf. uniffi's bindings instead lift code 1 through the call's error handler and throw
    // InternalException for a panic or an unknown code.
    val status = UniffiRustCallStatus()
    val result = block(status)
    check(status.code == 0.toByte()) { "The player's call failed: ${FfiConverterString.lift(status.error_buf)}" }
    return result
}

/** Runs a callback into Kotlin, reporting what it throws in [callStatus] instead of unwinding. */
fun <T> uniffiTraitInterfaceCall(callStatus: UniffiRustCallStatus, makeCall: () -> T, writeReturn: (T) -> Unit) {
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        callStatus.code = 2
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/** Kotlin objects handed to the player, under the handles it calls them back with. */
class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(0)

    fun insert(obj: T): Long = counter.getAndAdd(1).also { map[it] = obj }

    fun get(handle: Long): T = map[handle] ?: throw IllegalStateException("No object for handle $handle")

    fun remove(handle: Long): T? = map.remove(handle)
}

/** Runs each registered action once: when cleaned, or when its object is no longer reachable. */
class UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    /**
     * This stub always uses java.lang.ref.Cleaner, which needs API 33 on Android. uniffi's
     * bindings fall back to JNA's cleaner where that class is missing.
     */
    private val cleaner = java.lang.ref.Cleaner.create()

    fun register(value: Any, cleanUpTask: Runnable): Cleanable {
        val registered = cleaner.register(value, cleanUpTask)
        return object : Cleanable {
            override fun clean() = registered.clean()
        }
    }
}

/** Marks a binding object built without a native handle. */
object NoPointer

interface Disposable {
    fun destroy()
}

/** What the player tells about an animation. */
interface Observer {
    fun onComplete()
    fun onFrame(frameNo: Float)
    fun onLoad()
    fun onLoadError()
    fun onLoop(loopCount: UInt)
    fun onPause()
    fun onPlay()
    fun onRender(frameNo: Float)
    fun onStop()
}

/** What the player tells about an animation's state machine. */
interface StateMachineObserver {
    fun onBooleanInputValueChange(inputName: String, oldValue: Boolean, newValue: Boolean)
    fun onCustomEvent(message: String)
    fun onError(message: String)
    fun onInputFired(inputName: String)
    fun onNumericInputValueChange(inputName: String, oldValue: Float, newValue: Float)
    fun onStart()
    fun onStateEntered(enteringState: String)
    fun onStateExit(leavingState: String)
    fun onStop()
    fun onStringInputValueChange(inputName: String, oldValue: String, newValue: String)
    fun onTransition(previousState: String, newState: String)
}

/** The player's own observer of a state machine, taking its messages. */
interface StateMachineInternalObserver {
    fun onMessage(message: String)
}

/** Observers handed to the player as handles. */
open class FfiConverterCallbackInterface<T : Any> : FfiConverter<T, Long> {
    val handleMap = UniffiHandleMap<T>()

    override fun lift(value: Long): T = handleMap.get(value)
    override fun lower(value: T): Long = handleMap.insert(value)
    override fun read(buf: ByteBuffer): T = lift(buf.getLong())
    override fun allocationSize(value: T): ULong = 8UL
    override fun write(value: T, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

object FfiConverterTypeObserver : FfiConverterCallbackInterface<Observer>()

object FfiConverterTypeStateMachineObserver : FfiConverterCallbackInterface<StateMachineObserver>()

object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    override fun lift(value: Byte): Boolean = value.toInt() != 0
    override fun lower(value: Boolean): Byte = if (value) 1 else 0
    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())
    override fun allocationSize(value: Boolean): ULong = 1UL
    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

object FfiConverterUInt : FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt = value.toUInt()
    override fun lower(value: UInt): Int = value.toInt()
    override fun read(buf: ByteBuffer): UInt = lift(buf.getInt())
    override fun allocationSize(value: UInt): ULong = 4UL
    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(lower(value))
    }
}

object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float): Float = value
    override fun lower(value: Float): Float = value
    override fun read(buf: ByteBuffer): Float = buf.getFloat()
    override fun allocationSize(value: Float): ULong = 4UL
    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}

object FfiConverterSequenceFloat : FfiConverterRustBuffer<List<Float>> {
    override fun read(buf: ByteBuffer): List<Float> = List(buf.getInt()) { FfiConverterFloat.read(buf) }
    override fun allocationSize(value: List<Float>): ULong = 4UL + 4UL * value.size.toULong()
    override fun write(value: List<Float>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterFloat.write(it, buf) }
    }
}

/** The direction an animation plays in. */
enum class Mode { FORWARD, REVERSE, BOUNCE, REVERSE_BOUNCE }

object FfiConverterTypeMode : FfiConverterRustBuffer<Mode> {
    /**
     * A value outside 1 to 4 surfaces here as the list's IndexOutOfBoundsException. uniffi's
     * bindings catch that exception and throw a RuntimeException reporting an invalid enum value.
     */
    override fun read(buf: ByteBuffer): Mode = Mode.entries[buf.getInt() - 1]
    override fun allocationSize(value: Mode): ULong = 4UL
    override fun write(value: Mode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

/** Where the animation sits in its view: its horizontal and vertical alignment, 0 to 1. */
data class Layout(val align: List<Float>)

object FfiConverterTypeLayout : FfiConverterRustBuffer<Layout> {
    override fun read(buf: ByteBuffer): Layout = Layout(FfiConverterSequenceFloat.read(buf))
    override fun allocationSize(value: Layout): ULong = FfiConverterSequenceFloat.allocationSize(value.align)
    override fun write(value: Layout, buf: ByteBuffer) = FfiConverterSequenceFloat.write(value.align, buf)
}

/** How the player plays an animation. */
data class Config(
    val autoplay: Boolean,
    val loopAnimation: Boolean,
    val loopCount: UInt,
    val mode: Mode,
    val speed: Float,
    val useFrameInterpolation: Boolean,
    val segment: List<Float>,
    val backgroundColor: UInt,
    val layout: Layout,
    val marker: String,
    val themeId: String,
    val stateMachineId: String,
    val animationId: String,
)

/** A named point of an animation, with its time and duration in frames. */
data class Marker(val name: String, val time: Float, val duration: Float)

object FfiConverterTypeMarker : FfiConverterRustBuffer<Marker> {
    override fun read(buf: ByteBuffer): Marker =
        Marker(FfiConverterString.read(buf), FfiConverterFloat.read(buf), FfiConverterFloat.read(buf))

    override fun allocationSize(value: Marker): ULong = FfiConverterString.allocationSize(value.name) + 8UL
    override fun write(value: Marker, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterFloat.write(value.time, buf)
        FfiConverterFloat.write(value.duration, buf)
    }
}

/** A theme and a state machine that an animation file lists, by id. */
data class ManifestTheme(val id: String)

data class ManifestStateMachine(val id: String)

object FfiConverterTypeManifestTheme : FfiConverterRustBuffer<ManifestTheme> {
    override fun read(buf: ByteBuffer): ManifestTheme = ManifestTheme(FfiConverterString.read(buf))
    override fun allocationSize(value: ManifestTheme): ULong = FfiConverterString.allocationSize(value.id)
    override fun write(value: ManifestTheme, buf: ByteBuffer) = FfiConverterString.write(value.id, buf)
}

object FfiConverterTypeManifestStateMachine : FfiConverterRustBuffer<ManifestStateMachine> {
    override fun read(buf: ByteBuffer): ManifestStateMachine = ManifestStateMachine(FfiConverterString.read(buf))
    override fun allocationSize(value: ManifestStateMachine): ULong = FfiConverterString.allocationSize(value.id)
    override fun write(value: ManifestStateMachine, buf: ByteBuffer) = FfiConverterString.write(value.id, buf)
}

/** A player of the native library, by its handle. */
class WelveRioPlayer(private val pointer: Pointer) {
    fun uniffiClonePointer(): Pointer = uniffiRustCall { UniffiLib.INSTANCE.uniffi_welverio_player_fn_clone_welverioplayer(pointer, it) }
}

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceObserverMethod0 : Callback {
    fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceObserverMethod1 : Callback {
    fun callback(uniffiHandle: Long, frameNo: Float, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceObserverMethod2 : UniffiCallbackInterfaceObserverMethod0
interface UniffiCallbackInterfaceObserverMethod3 : UniffiCallbackInterfaceObserverMethod0

interface UniffiCallbackInterfaceObserverMethod4 : Callback {
    fun callback(uniffiHandle: Long, loopCount: Int, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceObserverMethod5 : UniffiCallbackInterfaceObserverMethod0
interface UniffiCallbackInterfaceObserverMethod6 : UniffiCallbackInterfaceObserverMethod0
interface UniffiCallbackInterfaceObserverMethod7 : UniffiCallbackInterfaceObserverMethod1
interface UniffiCallbackInterfaceObserverMethod8 : UniffiCallbackInterfaceObserverMethod0

interface UniffiCallbackInterfaceStateMachineObserverMethod0 : Callback {
    fun callback(uniffiHandle: Long, inputName: RustBuffer.ByValue, oldValue: Byte, newValue: Byte, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceStateMachineObserverMethod1 : Callback {
    fun callback(uniffiHandle: Long, message: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceStateMachineObserverMethod2 : UniffiCallbackInterfaceStateMachineObserverMethod1
interface UniffiCallbackInterfaceStateMachineObserverMethod3 : UniffiCallbackInterfaceStateMachineObserverMethod1

interface UniffiCallbackInterfaceStateMachineObserverMethod4 : Callback {
    fun callback(uniffiHandle: Long, inputName: RustBuffer.ByValue, oldValue: Float, newValue: Float, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceStateMachineObserverMethod5 : UniffiCallbackInterfaceObserverMethod0
interface UniffiCallbackInterfaceStateMachineObserverMethod6 : UniffiCallbackInterfaceStateMachineObserverMethod1
interface UniffiCallbackInterfaceStateMachineObserverMethod7 : UniffiCallbackInterfaceStateMachineObserverMethod1
interface UniffiCallbackInterfaceStateMachineObserverMethod8 : UniffiCallbackInterfaceObserverMethod0

interface UniffiCallbackInterfaceStateMachineObserverMethod9 : Callback {
    fun callback(uniffiHandle: Long, inputName: RustBuffer.ByValue, oldValue: RustBuffer.ByValue, newValue: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceStateMachineObserverMethod10 : Callback {
    fun callback(uniffiHandle: Long, previousState: RustBuffer.ByValue, newState: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/** The observer's callbacks, as the table the player holds. */
class UniffiVTableCallbackInterfaceObserver {
    @Structure.FieldOrder("onComplete", "onFrame", "onLoad", "onLoadError", "onLoop", "onPause", "onPlay", "onRender", "onStop", "uniffiFree")
    class UniffiByValue(
        @JvmField var onComplete: UniffiCallbackInterfaceObserverMethod0? = null,
        @JvmField var onFrame: UniffiCallbackInterfaceObserverMethod1? = null,
        @JvmField var onLoad: UniffiCallbackInterfaceObserverMethod2? = null,
        @JvmField var onLoadError: UniffiCallbackInterfaceObserverMethod3? = null,
        @JvmField var onLoop: UniffiCallbackInterfaceObserverMethod4? = null,
        @JvmField var onPause: UniffiCallbackInterfaceObserverMethod5? = null,
        @JvmField var onPlay: UniffiCallbackInterfaceObserverMethod6? = null,
        @JvmField var onRender: UniffiCallbackInterfaceObserverMethod7? = null,
        @JvmField var onStop: UniffiCallbackInterfaceObserverMethod8? = null,
        @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : Structure(), Structure.ByValue
}

/** The state machine observer's callbacks, as the table the player holds. */
class UniffiVTableCallbackInterfaceStateMachineObserver {
    @Structure.FieldOrder(
        "onBooleanInputValueChange", "onCustomEvent", "onError", "onInputFired", "onNumericInputValueChange", "onStart",
        "onStateEntered", "onStateExit", "onStop", "onStringInputValueChange", "onTransition", "uniffiFree",
    )
    class UniffiByValue(
        @JvmField var onBooleanInputValueChange: UniffiCallbackInterfaceStateMachineObserverMethod0? = null,
        @JvmField var onCustomEvent: UniffiCallbackInterfaceStateMachineObserverMethod1? = null,
        @JvmField var onError: UniffiCallbackInterfaceStateMachineObserverMethod2? = null,
        @JvmField var onInputFired: UniffiCallbackInterfaceStateMachineObserverMethod3? = null,
        @JvmField var onNumericInputValueChange: UniffiCallbackInterfaceStateMachineObserverMethod4? = null,
        @JvmField var onStart: UniffiCallbackInterfaceStateMachineObserverMethod5? = null,
        @JvmField var onStateEntered: UniffiCallbackInterfaceStateMachineObserverMethod6? = null,
        @JvmField var onStateExit: UniffiCallbackInterfaceStateMachineObserverMethod7? = null,
        @JvmField var onStop: UniffiCallbackInterfaceStateMachineObserverMethod8? = null,
        @JvmField var onStringInputValueChange: UniffiCallbackInterfaceStateMachineObserverMethod9? = null,
        @JvmField var onTransition: UniffiCallbackInterfaceStateMachineObserverMethod10? = null,
        @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : Structure(), Structure.ByValue
}

/** The functions of the player's native library that the bindings call. */
interface UniffiLib {
    fun uniffi_welverio_player_fn_clone_welverioplayer(ptr: Pointer, status: UniffiRustCallStatus): Pointer
    fun uniffi_welverio_player_fn_clone_statemachineinternalobserver(ptr: Pointer, status: UniffiRustCallStatus): Pointer
    fun uniffi_welverio_player_fn_free_statemachineinternalobserver(ptr: Pointer, status: UniffiRustCallStatus)
    fun uniffi_welverio_player_fn_method_statemachineinternalobserver_on_message(ptr: Pointer, message: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_welverio_player_fn_init_callback_vtable_observer(vtable: UniffiVTableCallbackInterfaceObserver.UniffiByValue)
    fun uniffi_welverio_player_fn_init_callback_vtable_statemachineobserver(vtable: UniffiVTableCallbackInterfaceStateMachineObserver.UniffiByValue)

    companion object {
        val CLEANER = UniffiCleaner()

        /** The in-process library: no native player runs here. */
        val INSTANCE: UniffiLib = object : UniffiLib {
            var observerTable: UniffiVTableCallbackInterfaceObserver.UniffiByValue? = null
            var stateMachineObserverTable: UniffiVTableCallbackInterfaceStateMachineObserver.UniffiByValue? = null

            override fun uniffi_welverio_player_fn_clone_welverioplayer(ptr: Pointer, status: UniffiRustCallStatus) = ptr
            override fun uniffi_welverio_player_fn_clone_statemachineinternalobserver(ptr: Pointer, status: UniffiRustCallStatus) = ptr
            override fun uniffi_welverio_player_fn_free_statemachineinternalobserver(ptr: Pointer, status: UniffiRustCallStatus) {}
            override fun uniffi_welverio_player_fn_method_statemachineinternalobserver_on_message(
                ptr: Pointer,
                message: RustBuffer.ByValue,
                status: UniffiRustCallStatus,
            ) = RustBuffer.free(message)

            override fun uniffi_welverio_player_fn_init_callback_vtable_observer(vtable: UniffiVTableCallbackInterfaceObserver.UniffiByValue) {
                observerTable = vtable
            }

            override fun uniffi_welverio_player_fn_init_callback_vtable_statemachineobserver(
                vtable: UniffiVTableCallbackInterfaceStateMachineObserver.UniffiByValue,
            ) {
                stateMachineObserverTable = vtable
            }
        }
    }
}
