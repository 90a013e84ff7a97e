/*
 * One profile detail line: its text plus a type value that classifies it.
 */
package com.sylera.ari.ui.model.component.contact

data class ContactProfileItem(
    val type: ContactProfileItemType,
    val text: String
)
