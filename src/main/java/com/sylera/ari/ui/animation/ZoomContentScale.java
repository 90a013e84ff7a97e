package com.sylera.ari.ui.animation;


/**
 * Scales content to fill the destination and then divides by factor, so a factor of 2 shows the
 * content at half the fill scale; a factor of 0, the no-arg default, gives infinite scale.
 */
public final class ZoomContentScale extends PackedContentScale {
    public float factor;

    public ZoomContentScale() {
    }

    public ZoomContentScale(float f) {
        this.factor = f;
    }

    @Override
    public long computeScaleFactor_H7hwNQA(long srcSize, long dstSize) {
        // Sizes are packed with width in the high 32 bits and height in the low 32 bits, as float
        // bits.
        float dstWidth = Float.intBitsToFloat((int) (dstSize >> 32));
        float srcWidth = Float.intBitsToFloat((int) (srcSize >> 32));
        float f = this.factor;
        // Example: destination height 200, source height 100, factor 2 gives a y scale of 200 /
        // (100 * 2) = 1.
        float scaleY = Float.intBitsToFloat((int) (dstSize & 4294967295L))
                / (Float.intBitsToFloat((int) (srcSize & 4294967295L)) * f);
        // Packs the x and y scale into one long: x in the high 32 bits, y in the low 32 bits
        long packed = (long) Float.floatToRawIntBits(dstWidth / (srcWidth * f)) << 32
                | Float.floatToRawIntBits(scaleY) & 4294967295L;
        return packed;
    }
}
