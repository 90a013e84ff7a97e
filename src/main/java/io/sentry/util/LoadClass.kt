package io.sentry.util

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Selection
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.BundleKt
import androidx.customview.widget.FocusStrategy.CollectionAdapter
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.emoji2.viewsintegration.EmojiInputConnection
import com.datadog.android.api.context.DatadogContext
import com.datadog.android.core.InternalSdkCore
import com.datadog.android.core.internal.DatadogCore
import com.datadog.android.core.internal.persistence.BatchData
import com.datadog.android.core.internal.persistence.BatchId
import com.datadog.android.core.internal.persistence.Storage
import com.datadog.android.core.internal.system.AppVersionProvider
import com.datadog.android.ndk.internal.NdkCrashHandler
import com.datadog.android.rum.internal.tracking.UserActionTrackingStrategy
import com.datadog.android.rum.tracking.ViewTrackingStrategy
import com.google.gson.internal.ObjectConstructor
import io.ktor.client.HttpClient
import io.ktor.client.`HttpClient$4`
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.cookies.`HttpCookies$Companion$install$1`
import io.ktor.client.plugins.cookies.HttpCookies.Config
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.util.AttributeKey
import io.sentry.DataCategory
import io.sentry.ILogger
import io.sentry.SentryEnvelopeItem
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.clientreport.DiscardReason
import io.sentry.clientreport.IClientReportRecorder
import io.sentry.okhttp.`SentryOkHttpEventListener$dnsEnd$1`
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import retrofit2.`OkHttpCall$1`

/**
 * Most callbacks here do nothing; construct() and toString() switch on classId.
 */
public class LoadClass(@JvmField public val classId: Int) : CoroutineContext.Key<CoroutineContext.Element>, NdkCrashHandler, Storage, UserActionTrackingStrategy, ViewTrackingStrategy, IClientReportRecorder, ObjectConstructor<Any>, HttpClientPlugin<Config, HttpCookies>, CollectionAdapter<Any, Any>, AppVersionProvider {
    override fun register(core: InternalSdkCore, appContext: Context) {
    }

    override fun attachReportToEnvelope(dataOnlyRequest: `OkHttpCall$1`) = dataOnlyRequest

    override fun unregister(appContext: Context) {
    }

    override fun writeCurrentBatch(
        context: DatadogContext,
        callback: `SentryOkHttpEventListener$dnsEnd$1`
    ) {

    }

    override fun handleNdkCrash(sdkCore: DatadogCore, pluginVersion: Int) {
        // A zero pluginVersion throws NullPointerException; any other value returns without doing
        // anything.
        if (pluginVersion == 0) {
            throw NullPointerException()
        }
    }

    override var version: String
        get() = ""
        set(value) {
        }

    /**
     * classId 22 gives an insertion-ordered set; every other id gives a ConcurrentHashMap, which
     * rejects null keys and values.
     */
    override fun construct(): Any {
        when (classId) {
            22 -> {
                return LinkedHashSet<Any>()
            }

            else -> {
                return ConcurrentHashMap<Any, Any>()
            }
        }

    }

    override val key: AttributeKey<HttpCookies>
        get() = HttpCookies.key

    /**
     * One plugin instance is hooked into the request, send and receive pipelines, each at its own
     * phase.
     */
    override fun install(plugin: HttpCookies, scope: HttpClient) {
        scope.requestPipeline.intercept(HttpSendPipeline.`State$1`, `HttpCookies$Companion$install$1`(plugin, null, 0))
        scope.sendPipeline.intercept(HttpSendPipeline.State, `HttpCookies$Companion$install$1`(plugin, null, 1))
        scope.receivePipeline.intercept(HttpReceivePipeline.State, `HttpClient$4`(plugin, null, 6))
    }

    /**
     * The block runs on a fresh Config before its storage and defaults are read, so settings made
     * in the block take effect.
     */
    override fun prepare(block: Config.() -> Unit): HttpCookies {
        val config = Config().apply(block)
        return HttpCookies(config.storage, config.defaults)
    }

    public override fun readNextBatch(): BatchData? {
        return null
    }

    override fun confirmBatchRead(
        batchId: BatchId,
        confirmation: BundleKt,
        deleteBatch: Boolean
    ) {
    }


    override fun recordLostEvent(reason: DiscardReason?, category: DataCategory?) {
    }

    override fun recordLostEvent(reason: DiscardReason?, category: DataCategory?, count: Long) {
    }

    override fun recordLostEnvelopeItem(reason: DiscardReason?, envelopeItem: SentryEnvelopeItem?) {
    }

    override fun recordLostEnvelope(reason: DiscardReason?, envelope: `OkHttpCall$1`?) {

    }
    private  fun unregisterNoOpViewTrackingStrategy(appContext: Context) {

    }

    private  fun unregisterNoOpUserActionTrackingStrategy(appContext: Context) {

    }

    override fun toString(): String {
        return when (classId) {
            2 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }
    companion object {
        @JvmField
        var INSTANCE: LoadClass? = null

        @JvmStatic
        fun createAndroidTypefaceApi28_RetOiIg(familyName: String?, weight: FontWeight, fontStyle: Int): Typeface {
            // The shared default face is returned only for style 0, Normal weight and no family
            // name. An empty name with another weight or style still goes through Typeface.create.
            return if (fontStyle == 0 && weight == FontWeight.Normal && (familyName == null || familyName.isEmpty())) {
                Typeface.DEFAULT
            } else {
                val initialFont = if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0 /* NORMAL */)
                // fontStyle 1 means italic; any other value is upright. Example: Bold (700) with
                // style 1 gives the family's bold italic.
                Typeface.create(initialFont, weight.weight, fontStyle == 1 /* Italic */ )
            }
        }

        @JvmStatic
        public fun handleDeleteSurroundingText(inputConnection: EmojiInputConnection, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            // Short-circuit if either length is negative.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            var start: Int
            var end: Int
            if (inCodePoints) {
                // Count whole code points so that surrogate pairs are never split.
                start = findIndexBackward(editable, selectionStart, Math.max(beforeLength, 0))
                end = findIndexForward(editable, selectionEnd, Math.max(afterLength, 0))
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Clamped to the text. Example: cursor at 5 with beforeLength 10 gives start 0.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Only handled here when the range touches an emoji span; the range then grows to cover whole spans.
            val emojiSpans = editable.getSpans(start, end, TypefaceEmojiSpan::class.java)
            if (emojiSpans != null && emojiSpans.isNotEmpty()) {
                for (span in emojiSpans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = minOf(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                // The range grown to whole spans is clamped to the text again before deleting.
                start = Math.max(start, 0)
                end = minOf(end, editable.length)

                // The batch makes the editor see the deletion as one change.
                inputConnection.beginBatchEdit()
                editable.delete(start, end)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

        // Walks back over the given number of code points; -1 on an unpaired surrogate.
        private fun findIndexBackward(text: CharSequence, from: Int, codePointCount: Int): Int {
            var index = from
            var remaining = codePointCount
            val length = text.length
            // Example: with "a" followed by one surrogate pair (length 3), from 3 and count 1
            // return 1. Count 5 returns 0, because running out of text succeeds unless a low
            // surrogate still waits for its high half.
            if (index < 0 || length < index || remaining < 0) {
                return -1
            }
            var waitingHighSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                index--
                if (index < 0) {
                    return if (waitingHighSurrogate) -1 else 0
                }
                val ch = text[index]
                if (waitingHighSurrogate) {
                    if (!Character.isHighSurrogate(ch)) {
                        return -1
                    }
                    waitingHighSurrogate = false
                    remaining--
                    continue
                }
                if (!Character.isSurrogate(ch)) {
                    remaining--
                    continue
                }
                // Walking back, a high surrogate met before its low half is unpaired.
                if (Character.isHighSurrogate(ch)) {
                    return -1
                }
                waitingHighSurrogate = true
            }
        }

        // Walks forward over the given number of code points; -1 on an unpaired surrogate.
        private fun findIndexForward(text: CharSequence, from: Int, codePointCount: Int): Int {
            var index = from
            var remaining = codePointCount
            val length = text.length
            // Example: with "a" followed by one surrogate pair, from 0 and count 2 return 3. Count
            // 5 also returns 3, the text length.
            if (index < 0 || length < index || remaining < 0) {
                return -1
            }
            var waitingLowSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                if (index >= length) {
                    return if (waitingLowSurrogate) -1 else length
                }
                val ch = text[index]
                if (waitingLowSurrogate) {
                    if (!Character.isLowSurrogate(ch)) {
                        return -1
                    }
                    waitingLowSurrogate = false
                    remaining--
                    index++
                    continue
                }
                if (!Character.isSurrogate(ch)) {
                    remaining--
                    index++
                    continue
                }
                // Walking forward, a low surrogate with no high half before it is unpaired.
                if (Character.isLowSurrogate(ch)) {
                    return -1
                }
                index++
                waitingLowSurrogate = true
            }
        }

        @JvmStatic
        public fun isClassAvailable(loggerOrOptionalLogger: SentryOptions?, className: String): Boolean {
            // With null options the lookup still runs, only without logging.
            return isClassAvailable((loggerOrOptionalLogger)?.getLogger(), className)
        }

        @JvmStatic
        public fun loadClass(logger: ILogger?, className: String): Class<*>? {
            // forName also initializes the class, so a failing static initializer lands in the
            // Throwable branch. Every failure returns null.
            try {
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                // A missing class is logged at INFO. Link and initialization failures are logged
                // at ERROR, together with the exception.
                if (logger != null) {
                    logger.log(SentryLevel.INFO, "Class not available: " + className)
                }
            } catch (e: UnsatisfiedLinkError) {
                if (logger != null) {
                    logger.log(SentryLevel.ERROR, "Failed to load (UnsatisfiedLinkError) " + className, e)
                }
            } catch (e: Throwable) {
                if (logger != null) {
                    logger.log(SentryLevel.ERROR, "Failed to initialize " + className, e)
                }
            }

            return null
        }

        @JvmStatic
        public fun isClassAvailable(logger: ILogger?, className: String): Boolean {
            // Checking availability loads and initializes the class, with the same side effects as
            // loadClass.
            return loadClass(logger, className) != null
        }
    }
}
