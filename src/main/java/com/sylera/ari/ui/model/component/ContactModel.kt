package com.sylera.ari.ui.model.component

import com.sylera.ari.ui.model.component.contact.ContactBadgeUiModel

/** A person shown as a contact badge. */
typealias ContactModel = ContactBadgeUiModel
