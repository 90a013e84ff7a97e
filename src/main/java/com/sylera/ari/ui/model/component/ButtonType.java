package com.sylera.ari.ui.model.component;

import com.sylera.ari.ui.AriColorTokens;

/**
 * Button colours: filled for the main action, tonal for the others, outlined for the least.
 */
public enum ButtonType {
    /**
     * Only Outline has a border. Primary and Secondary pass null, so users of border must handle
     * null.
     */
    Primary(AriColorTokens.GeneralPrimary, AriColorTokens.GeneralPrimaryForeground, null),
    Secondary(AriColorTokens.SurfaceMedium, AriColorTokens.OnSurfaceMedium, null),
    Outline(AriColorTokens.UnofficialGhost, AriColorTokens.UnofficialGhostForeground, new ButtonBorder(AriColorTokens.UnofficialBorder3));

    /**
     * Colours are held as long values, the form the AriColorTokens constants are given in.
     */
    public final long containerColor;
    public final long contentColor;
    /** The border drawn around the button, or null for none. */
    public final ButtonBorder border;

    ButtonType(long containerColor, long contentColor, ButtonBorder border) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.border = border;
    }
}
