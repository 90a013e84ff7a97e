package standin.androidx.compose.material3;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Stand-in for material3's Button in the form R8 left its call in the first commit, without the
 * border and interaction source it never passes, and its content a remembered composable lambda; it forwards to the library's Button, whose
 * changed flags are the ones given.
 */
public final class ButtonKt {
    private ButtonKt() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void Button(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, PaddingValues contentPadding, Object content, Composer composer, int changed) {
        // Border and interaction source are always null here; the library's Button accepts both.
        androidx.compose.material3.ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, null,
                contentPadding, null, (Function3) content, composer, changed, 0);
    }
}
