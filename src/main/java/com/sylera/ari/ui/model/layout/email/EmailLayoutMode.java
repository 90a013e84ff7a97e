package com.sylera.ari.ui.model.layout.email;

/**
 * What the email screen shows: the email, its recipients expanded, or its body alone.
 */
public enum EmailLayoutMode {
    Default,
    ShowRecipients,
    ShowBody
}
