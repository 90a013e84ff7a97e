/*
 * Ties each presence status to the drawable resource id of the icon that shows it.
 */
package com.sylera.ari.ui.model.component.avatar;

import com.sylera.ari.R;

public enum StatusIndicatorUIModel {
    Online(R.drawable.ic_status_online),
    Away(R.drawable.ic_status_away),
    Busy(R.drawable.ic_status_busy);

    public final int resId;

    StatusIndicatorUIModel(int resId) {
        this.resId = resId;
    }
}
