package com.sylera.ari.storage

import android.content.Context
import android.content.SharedPreferences
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage

/**
 * Ari's settings: its own preferences ([prefs], e.g. "silent_mode") and the system settings it
 * follows ([globalSystemSettingsStorage], e.g. the STT and timeout settings).
 */
class AriSettingsStorage(
    context: Context,
    val globalSystemSettingsStorage: GlobalSystemSettingsStorage,
) {
    /**
     * The file name is the storage key. Renaming it starts from empty preferences. MODE_PRIVATE
     * keeps the file to this app.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("ari_settings", Context.MODE_PRIVATE)
}
