/*
 * Dispatches on classId and casts owner to the type each case expects, so pairing an id with the
 * wrong owner throws ClassCastException. Cases 0 and 3 to 11 build field sets, while 1, 20 and 21
 * build messages. Other cases create objects or read values from Android and library objects, and
 * 22 and the default yield lists. Nothing is cached here: each invoke builds a new result, and
 * callers such as AddressFields get single evaluation by wrapping it in lazy. The file-level
 * suppression lets this code reference members not visible to it by default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package contacts.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.LayoutInflater

import com.datadog.android.telemetry.internal.TelemetryEventId
import com.google.accompanist.drawablepainter.DrawablePainter

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.github.inflationx.viewpump.internal.`-ViewPumpLayoutInflater`
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.screenshot.CanvasStrategy
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.MaskRenderer
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.android.replay.video.MuxerConfig
import io.sentry.android.sqlite.SentryCrossProcessCursor

import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda

import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.datetime.internal.format.parser.PlainStringParserOperation

import org.koin.core.instance.ResolutionContext

/**
 * Lazy initializers for several owners, selected by [classId].
 */
public class SharedLazyInitializer(
    @JvmField public val classId: Int,
    @JvmField public val owner: Any?
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        val o = owner
        return when (classId) {
            0 -> {
                // Case 0 needs all three ImFields members to be EventField instances.
                val fields = o as ImFields
                setOf(
                    fields.Protocol as EventField,
                    fields.CustomProtocol as EventField,
                    fields.Data as EventField
                )
            }
            // Locale.US keeps the message independent of the device locale; %s uses the id's
            // toString.
            1 -> String.format(
                Locale.US,
                "Already seen telemetry event with identity=%s, rejecting.",
                o as TelemetryEventId
            )
            // Returns whatever callback the drawable currently has, which may be null.
            2 -> (o as DrawablePainter).drawable.callback
            3 -> {
                val fields = o as AddressFields
                // Neighborhood is left out here because for contact-level AddressFields it holds a
                // nested field set, not a field.
                val set: MutableSet<Any?> = mutableSetOf(
                    fields.Type as DataContactsField,
                    fields.Label as DataContactsField,
                    fields.FormattedAddress as DataContactsField,
                    fields.Street as DataContactsField,
                    fields.PoBox as DataContactsField,
                    fields.City as DataContactsField,
                    fields.Region as DataContactsField,
                    fields.PostCode as DataContactsField,
                    fields.Country as DataContactsField
                )
                // With ImFields(1) holding n fields, the result has up to 9 + n entries; equal
                // DataContactsField values, such as two with the same column and flag, collapse
                // into one.
                set.addAll((fields.Neighborhood as ImFields).all)
                // Returns a read-only copy of the merged set.
                set.toSet()
            }
            4 -> {
                // Like case 0, but forMatching must also be a DataContactsField to join the set.
                val fields = o as ImFields
                setOf(
                    fields.Protocol as DataContactsField,
                    fields.CustomProtocol as DataContactsField,
                    fields.Data as DataContactsField,
                    fields.forMatching as DataContactsField
                )
            }
            // Cases 5, 6, 10 and 11 cast the same Note member to different field types, so a given
            // NoteFields works with only the case matching its Note type.
            5 -> setOf((o as NoteFields).Note as DataRawContactsField)
            6 -> setOf((o as NoteFields).Note as GroupMembershipField)
            7 -> {
                val fields = o as PhotoFields
                setOf<PhotoField>(fields.PhotoFileId, fields.PhotoThumbnail)
            }
            8 -> {
                val fields = o as RawContactsOptionsFields
                setOf<RawContactsField>(
                    fields.Id,
                    fields.Starred,
                    fields.CustomRingtone,
                    fields.SendToVoicemail
                )
            }
            9 -> {
                val fields = o as ImFields
                setOf(
                    fields.Protocol as RelationField,
                    fields.CustomProtocol as RelationField,
                    fields.Data as RelationField
                )
            }
            10 -> setOf((o as NoteFields).Note as SipAddressField)
            11 -> setOf((o as NoteFields).Note as WebsiteField)
            12 -> {
                val wrapper = o as ViewPumpContextWrapper
                `-ViewPumpLayoutInflater`(
                    Objects.requireNonNull(LayoutInflater.from(wrapper.baseContext)),
                    wrapper,
                    false
                )
            }
            // Cases 13 and 14 each start a new single-thread scheduler bound to the current Sentry
            // options, so they belong behind a lazy to avoid one thread per call.
            13 -> {
                val service: ScheduledExecutorService =
                    Executors.newSingleThreadScheduledExecutor()
                ReplayExecutorService(service, Sentry.getCurrentScopes().options)
            }
            14 -> {
                val service: ScheduledExecutorService =
                    Executors.newSingleThreadScheduledExecutor()
                ReplayExecutorService(service, Sentry.getCurrentScopes().options)
            }
            15 -> {
                val matrix = Matrix()
                val config = (o as CanvasStrategy).config
                // Scale factors of 0.5 and 0.5 map a 1080×2400 frame to 540×1200.
                matrix.preScale(config.scaleFactorX, config.scaleFactorY)
                matrix
            }
            16 -> {
                val matrix = Matrix()
                val config = (o as PixelCopyStrategy).config as ScreenshotRecorderConfig
                matrix.preScale(config.scaleFactorX, config.scaleFactorY)
                matrix
            }
            // Reading the lazy bitmap creates it on first use; the Canvas then draws into that
            // bitmap.
            17 -> Canvas((o as MaskRenderer).lazySinglePixelBitmap.value as Bitmap)
            18 -> {
                // Here scope holds the MuxerConfig, logger the SentryOptions and clazz the
                // MediaCodec.
                val context = o as ResolutionContext
                val scope = context.scope as MuxerConfig
                val logger = context.logger as SentryOptions
                val mimeType = scope.mimeType
                var bitRate = scope.bitRate
                try {
                    val videoCapabilities = (context.clazz as MediaCodec).codecInfo
                        .getCapabilitiesForType(mimeType).videoCapabilities
                    // If the encoder supports 1000 to 20000000 and 30000000 is asked for, it is
                    // clamped to 20000000.
                    if (!videoCapabilities.bitrateRange.contains(bitRate)) {
                        logger.logger.log(
                            SentryLevel.DEBUG,
                            "Encoder doesn't support the provided bitRate: $bitRate, the value will be clamped to the closest one"
                        )
                        bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
                    }
                } catch (e: Throwable) {
                    // On any failure the configured bitRate is kept unchanged.
                    logger.logger.log(SentryLevel.DEBUG, "Could not retrieve MediaCodec info", e)
                }
                val format = MediaFormat.createVideoFormat(mimeType, scope.recordingWidth, scope.recordingHeight)
                // Surface color format means frames come from an input surface, not from byte
                // buffers.
                format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                format.setInteger("bitrate", bitRate)
                format.setFloat("frame-rate", scope.frameRate.toFloat())
                // i-frame-interval is in seconds, so a key frame is requested every 6 seconds.
                format.setInteger("i-frame-interval", 6)
                format
            }
            // Reports the row count of the wrapped cursor.
            19 -> (o as SentryCrossProcessCursor).delegate.count
            20 -> "Unexpected end of input: yet to parse " + (o as NumberSpanParserOperation<*>).toString()
            // A string of ab yields "Unexpected end of input: yet to parse 'ab'".
            21 -> "Unexpected end of input: yet to parse '" + (o as PlainStringParserOperation<*>).string + '\''
            // Only the List type is checked; element types are not.
            22 -> o as List<*>
            else -> {
                // A peer that fails verification yields no entries
                try {
                    (o as Function0<*>).invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    // Any other exception, or a result that is not a List, propagates to the
                    // caller.
                    emptyList<Any?>()
                }
            }
        }
    }
}
