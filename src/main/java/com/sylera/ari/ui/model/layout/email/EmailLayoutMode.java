package com.sylera.ari.ui.model.layout.email;

/**
 * What the email screen shows: the email, its recipients expanded, or its body alone.
 */
public enum EmailLayoutMode {
    Default(true, true, false, 1),
    ShowRecipients(true, true, true, Integer.MAX_VALUE),
    ShowBody(false, false, false, 1);

    public final boolean senderVisible;
    public final boolean recipientsVisible;
    /** Cc recipients show only with the recipients. */
    public final boolean ccRecipientsVisible;
    public final int recipientsMaxLines;

    EmailLayoutMode(boolean senderVisible, boolean recipientsVisible, boolean ccRecipientsVisible, int recipientsMaxLines) {
        this.senderVisible = senderVisible;
        this.recipientsVisible = recipientsVisible;
        this.ccRecipientsVisible = ccRecipientsVisible;
        this.recipientsMaxLines = recipientsMaxLines;
    }
}
