package com.sylera.ari.ui.model.layout.email;

/**
 * Controls which email header parts are shown and how many lines recipients may use.
 */
public enum EmailLayoutMode {
    Default(
            /* isSenderVisible= */ true,
            /* isRecipientsVisible= */ true,
            /* recipientsMaxLines= */ 1,
            /* ccRecipientsVisible= */ false
    ),

    /**
     * Integer.MAX_VALUE removes the recipient line limit, and CC recipients are shown too.
     */
    ShowRecipients(
            /* isSenderVisible= */ true,
            /* isRecipientsVisible= */ true,
            /* recipientsMaxLines= */ Integer.MAX_VALUE,
            /* ccRecipientsVisible= */ true
    ),

    /**
     * Hides sender and recipients; the line limit of 1 then has no visible effect.
     */
    ShowBody(
            /* isSenderVisible= */ false,
            /* isRecipientsVisible= */ false,
            /* recipientsMaxLines= */ 1,
            /* ccRecipientsVisible= */ false
    ),
    ;
    /**
     * Field names drop the "is" prefix of the constructor parameters.
     */
    public final boolean senderVisible;
    public final boolean recipientsVisible;
    public final int recipientsMaxLines;
    public final boolean ccRecipientsVisible;

    EmailLayoutMode(boolean isSenderVisible, boolean isRecipientsVisible, int recipientsMaxLines, boolean ccRecipientsVisible) {
        this.senderVisible = isSenderVisible;
        this.recipientsVisible = isRecipientsVisible;
        this.recipientsMaxLines = recipientsMaxLines;
        this.ccRecipientsVisible = ccRecipientsVisible;
    }
}
