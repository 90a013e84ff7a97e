/*
 * Serves as EmojiCompat's metadata loader and resolves a ResourceFont to a Typeface. The context
 * is fixed at construction from contextKind: kinds 1 and 2 keep the given context's application
 * context, and any other kind keeps the context itself. load only hands the callback to a
 * background worker. loadBlocking runs on the caller's thread and reads that context's resources
 * and configuration.
 */
package contacts.core

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build

import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.ResourceFont
import standin.androidx.compose.ui.text.font.TypefaceCompatApi26
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.fastJoinToString
import androidx.core.content.res.ResourcesCompat
import androidx.emoji2.text.`ConcurrencyHelpers$$ExternalSyntheticLambda0`
import androidx.emoji2.text.EmojiCompat

import com.sylera.ari.R

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.webrtc.`EglRenderer$$ExternalSyntheticLambda6`

/**
 * Loads the emoji metadata in the background and resolves the app's resource font.
 */
class ContactsPermissionsImpl(applicationContext: Context, contextKind: Int) : EmojiCompat.MetadataRepoLoader {

    @JvmField
    val applicationContext: Context = when (contextKind) {
        1 -> applicationContext.applicationContext
        2 -> applicationContext.applicationContext
        else -> applicationContext
    }

    /**
     * Builds a new executor on each call, so repeated calls each get their own worker.
     */
    override fun load(trace: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = `ConcurrencyHelpers$$ExternalSyntheticLambda0`("EmojiCompatInitializer")
        val deque = LinkedBlockingDeque<Runnable>()
        // At most one worker thread, which stops after 15 idle seconds
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, deque, threadFactory)
        executor.allowCoreThreadTimeOut(true)
        // The task gets this loader, the callback and the executor itself.
        executor.execute(`EglRenderer$$ExternalSyntheticLambda6`(this, trace, executor, 3))
    }

    @Suppress("UNCHECKED_CAST")
    fun loadBlocking(font: ResourceFont?): Typeface? {
        var typeface: Typeface? = null
        // Null or any non-ResourceFont input returns null. For a ResourceFont, the font's own
        // resource is not read: R.font.inter is always loaded.
        if (font is ResourceFont) {
            // Throws NullPointerException if the font resource cannot be loaded.
            val resourceTypeface = ResourcesCompat.getFont(applicationContext, R.font.inter)!!
            val settings = font.variationSettings.settings
            if (settings.isEmpty()) {
                typeface = resourceTypeface
            } else {
                // One Paint is kept per thread and created on that thread's first call, so
                // concurrent callers never share a Paint.
                val threadLocalPaint = TypefaceCompatApi26.threadLocalPaint
                var paint = threadLocalPaint.get() as Paint?
                if (paint == null) {
                    paint = Paint()
                    threadLocalPaint.set(paint)
                }
                // Clears variations left by an earlier call before the base typeface is set, so
                // they cannot carry over into this result.
                paint.fontVariationSettings = null
                paint.typeface = resourceTypeface
                // Lets toVariationValue turn density-dependent setting values into plain numbers.
                val converter = Density(applicationContext)
                // Before Android 12, or when the configuration reports Int.MAX_VALUE (undefined),
                // no weight adjustment applies.
                val fontWeightAdjustment =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        applicationContext.resources.configuration.fontWeightAdjustment != Int.MAX_VALUE
                    ) {
                        applicationContext.resources.configuration.fontWeightAdjustment
                    } else {
                        0
                    }
                // Gives, for example, "'wdth' 75.0, 'slnt' -10.0".
                val joined = settings.fastJoinToString(
                    transform = { setting: FontVariation.Setting -> "'${setting.axisName}' ${setting.toVariationValue(converter)}" }
                )
                val variationSettings: String
                if (fontWeightAdjustment == 0) {
                    variationSettings = joined
                } else {
                    // The adjusted weight follows the joined settings.
                    val weight = (fontWeightAdjustment + 400.0f).coerceIn(1.0f, 1000.0f)
                    // Settings are non-empty in this branch, so the comma is always added, e.g.
                    // "'wdth' 75.0,'wght' 700.0".
                    variationSettings = joined + (if (settings.isNotEmpty()) "," else "") + "'wght' " + weight
                }
                paint.fontVariationSettings = variationSettings
                // Applying variation settings makes the Paint hold a derived Typeface, which is
                // read back here.
                typeface = paint.typeface
            }
        }
        return typeface
    }
}
