/*
 * Maps a server status string to an avatar status indicator, ignoring letter case.
 */
package com.sylera.ari.presentation.mapper.component;

import com.sylera.ari.ui.model.component.avatar.StatusIndicatorUIModel;

import java.util.Locale;

public final class StatusIndicatorMapper {
    public static StatusIndicatorUIModel map(String statusIndicator) {
        String key;
        if (statusIndicator != null) { // If the key is null, we return null, since the whole statusIndicator is nullable
            // Locale.ROOT keeps case folding independent of the device language, so "AWAY" always
            // becomes "away" and maps to Away.
            key = statusIndicator.toLowerCase(Locale.ROOT);
        } else {
            key = null;
        }

        if (key != null) {
            switch (key) {
                case "available": return StatusIndicatorUIModel.Online;
                case "away": return StatusIndicatorUIModel.Away;
                // "unavailable" shows as Busy, and any other string, such as "offline", falls
                // through to null.
                case "unavailable": return StatusIndicatorUIModel.Busy;
            }
        }
        return null;
    }

}
