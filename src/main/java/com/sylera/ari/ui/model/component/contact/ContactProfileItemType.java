package com.sylera.ari.ui.model.component.contact;

/**
 * The kinds of contact detail shown, by the type name the server gives them.
 */
public enum ContactProfileItemType {
    /**
     * textValue is also the icon's content description in ContactDetails.
     */
    Company("company"),
    Email("email"),
    Phone("phone");

    public final String textValue;

    ContactProfileItemType(String textValue) {
        this.textValue = textValue;
    }
}
