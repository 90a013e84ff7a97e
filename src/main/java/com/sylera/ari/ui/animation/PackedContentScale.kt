package com.sylera.ari.ui.animation

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

/**
 * A content scale computed on packed sizes and scale factors (width or x in the high 32 bits,
 * height or y in the low, as float bits), the form a Java class can implement.
 */
abstract class PackedContentScale : ContentScale {
    abstract fun computeScaleFactor_H7hwNQA(srcSize: Long, dstSize: Long): Long

    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        val packed = computeScaleFactor_H7hwNQA(pack(srcSize.width, srcSize.height), pack(dstSize.width, dstSize.height))
        // Unpacks the result the same way: the high 32 bits become x and the low 32 bits become y.
        return ScaleFactor(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))
    }

    /**
     * The mask drops sign extension. For example, -1f has raw bits 0xBF800000, which widen to
     * 0xFFFFFFFFBF800000 and would otherwise overwrite the high half.
     */
    private fun pack(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
}
