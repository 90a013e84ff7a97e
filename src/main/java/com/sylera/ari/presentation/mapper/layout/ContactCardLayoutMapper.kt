/*
 * Converts a contact card layout into its UI model: the presence and source enums become a status
 * indicator and a logo drawable, the name and photo go through AvatarMapper, and the company,
 * email and phone fields become detail rows.
 */
package com.sylera.ari.presentation.mapper.layout

import com.sylera.ari.R
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState
import com.sylera.ari.servermessage.ContactCardLayout
import com.sylera.ari.servermessage.UILayout
import com.sylera.ari.ui.model.component.avatar.AvatarSize
import com.sylera.ari.ui.model.component.avatar.StatusIndicatorUIModel
import com.sylera.ari.ui.model.component.contact.ContactProfileItem
import com.sylera.ari.ui.model.component.contact.ContactProfileItemType
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactCardLayoutUiModel
import kotlinx.collections.immutable.toPersistentList

class ContactCardLayoutMapper(
    private val avatarMapper: AvatarMapper,
) : LayoutMapper {

    override fun map(layout: UILayout, state: CompositeState): LayoutUiModel {
        // Unchecked cast: passing any other UILayout throws ClassCastException, so callers must
        // route only contact card layouts here.
        val contactCardLayout = layout as ContactCardLayout

        // Matched by declaration order of ContactPresence
        val presenceState = when (contactCardLayout.presence?.ordinal) {
            // Ordinal 1, any ordinal above 3 and a null presence all fall to else and show no
            // status indicator.
            0 -> StatusIndicatorUIModel.Online
            2 -> StatusIndicatorUIModel.Away
            3 -> StatusIndicatorUIModel.Busy
            else -> null
        }

        val avatar = avatarMapper.map(
            imageUrl = contactCardLayout.profile,
            name = contactCardLayout.name,
            size = AvatarSize.Big,
            status = presenceState,
        )

        // Matched by declaration order of ContactSource
        val sourceIcon = when (contactCardLayout.source?.ordinal) {
            // A null source, or any ordinal other than 0 or 1, leaves the card without a source
            // logo.
            0 -> R.drawable.logo_outlook
            1 -> R.drawable.logo_gmail
            else -> null
        }

        // Rows keep a fixed order (company, then email, then each phone in its given order); blank
        // or null values add no row, so the list can be empty.
        val contactFieldsUi = buildList {
            // Company
            contactCardLayout.company?.takeIf(String::isNotBlank)?.let { company ->
                add(ContactProfileItem(ContactProfileItemType.Company, company))
            }

            // Email
            contactCardLayout.email?.takeIf(String::isNotBlank)?.let { email ->
                add(ContactProfileItem(ContactProfileItemType.Email, email))
            }

            // Phone numbers
            contactCardLayout.phones
                .filter(String::isNotBlank)
                .forEach { phone ->
                    add(ContactProfileItem(ContactProfileItemType.Phone, phone))
                }
        }.toPersistentList()

        return ContactCardLayoutUiModel(
            avatarUiModel = avatar,
            name = contactCardLayout.name,
            jobTitle = contactCardLayout.jobTitle,
            sourceLogoRes = sourceIcon,
            details = contactFieldsUi,
        )
    }
}
