package standin.com.google.android.material.textfield;

import android.text.Editable;

/**
 * Stand-in for the R8-synthesised default length counter of Material's TextInputLayout that a
 * merged first-commit class calls; see standin/README.md: the text's length, 0 for none.
 */
public final class TextInputLayoutLambdas {
    private TextInputLayoutLambdas() {
    }

    public static int $r8$lambda$o92w5de0KdW2_dMexjlsVyV6EjQ(Editable editable) {
        return editable != null ? editable.length() : 0;
    }
}
