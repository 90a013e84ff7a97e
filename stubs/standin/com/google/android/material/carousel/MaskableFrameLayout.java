package standin.com.google.android.material.carousel;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;

/**
 * Stand-in for the R8-synthesised corner lambda of Material's MaskableFrameLayout that a merged
 * first-commit class calls; see standin/README.md. Material clamps a masked layout's corners to
 * half its size, as this does.
 */
public final class MaskableFrameLayout {
    private MaskableFrameLayout() {
    }

    public static CornerSize $r8$lambda$Agw_urQ8Ww6aiBeJU9RbO6qyqA8(CornerSize cornerSize) {
        return cornerSize instanceof AbsoluteCornerSize
                ? ClampedCornerSize.createFromCornerSize((AbsoluteCornerSize) cornerSize)
                : cornerSize;
    }
}
