package standin.com.russhwolf.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for multiplatform-settings' SharedPreferencesSettings as R8 left it in the first
 * commit: a holder whose preferences (private in the library) are read directly through
 * {@link #getDelegate()}. Built from a Context, it keeps Ari's app tool preferences.
 */
public final class SharedPreferencesSettings {
    private final SharedPreferences delegate;

    public SharedPreferencesSettings(SharedPreferences delegate) {
        this.delegate = delegate;
    }

    public SharedPreferencesSettings(Context context) {
        this(context.getSharedPreferences("ari_app_tools", Context.MODE_PRIVATE));
    }

    public SharedPreferences getDelegate() {
        return delegate;
    }
}
