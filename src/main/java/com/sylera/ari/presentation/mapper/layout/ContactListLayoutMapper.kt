/*
 * Maps a contact list layout to one of two UI models, chosen by how many contacts it holds.
 * Exactly one contact becomes a large profile with its avatar, source logo, separated title and
 * details. Any other count, zero included, becomes a paged list with a header, optional previous
 * and next buttons, and one profile per contact, with the expanded contact taken from the shared
 * layout state. In both cases, detail entries go through toUiModel, which drops any entry whose
 * type string matches no ContactProfileItemType and logs it.
 */
package com.sylera.ari.presentation.mapper.layout

import android.content.Context
import coil3.request.ImageRequest
import com.sylera.ari.R
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.presentation.mapper.component.ListHeaderMapper
import com.sylera.ari.presentation.mapper.component.StatusIndicatorMapper
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository.CompositeState
import com.sylera.ari.repository.layout_state.ExpandMode.ItemExpanded
import com.sylera.ari.servermessage.ContactListLayout
import com.sylera.ari.servermessage.UILayout
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonType
import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.avatar.AvatarSize
import com.sylera.ari.ui.model.component.contact.ContactProfileItem
import com.sylera.ari.ui.model.component.contact.ContactProfileItemType
import com.sylera.ari.ui.model.component.contact.ContactProfileUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactProfileListLayoutUiModel
import com.diamondedge.logging.logging
import kotlinx.collections.immutable.toPersistentList

class ContactListLayoutMapper(
    private val context: Context,
    private val listHeaderMapper: ListHeaderMapper,
    private val avatarMapper: AvatarMapper,
    private val statusIndicatorMapper: StatusIndicatorMapper,
) : LayoutMapper {

    override fun map(layout: UILayout, state: CompositeState): LayoutUiModel {
        // Unchecked cast; any other UILayout throws ClassCastException.
        val contactListLayout = layout as ContactListLayout
        val contacts = contactListLayout.items

        // An empty list also lands in the else branch and yields a list layout with no items.
        return when (contacts.size) {
            1 -> {
                val contact = contacts.first()
                val contactAvatar = avatarMapper.map(
                    imageUrl = contact.imageUrl,
                    name = contact.displayName,
                    size = AvatarSize.Big,
                    status = StatusIndicatorMapper.map(contact.status),
                )

                // The logo request is built only when a URL is present; otherwise the large layout
                // gets a null source logo.
                val redirectIcon = contact.sourceLogoUrl?.let {
                    ImageRequest.Builder(context).data(it).build()
                }

                // The first "title" entry supplies the title and every "title" entry is removed
                // from the rows; for example, title "CEO", email, title "X" gives the title "CEO"
                // and only the email row, if email maps to a known type.
                val contactFields = contact.details.run {
                    val title = firstOrNull { it.type == "title" }
                    val items = filterNot { it.type == "title" }.mapNotNull(::toUiModel)
                    title?.value to items
                }.let { (title, items) ->
                    ContactProfileLargeLayoutUiModel(
                        avatarUiModel = contactAvatar,
                        sourceLogo = redirectIcon,
                        displayName = contact.displayName,
                        title = title,
                        details = items.toPersistentList(),
                    )
                }

                contactFields
            }

            else -> {
                // Each page button exists only when its flag is set; the previous button has its
                // icon at the start and the next button at the end.
                val previousPageButton = if (contactListLayout.hasPreviousPage) {
                    ButtonUiModel(
                        text = context.getString(R.string.previous_page),
                        type = ButtonType.Secondary,
                        size = ButtonSize.Regular,
                        startIconRes = R.drawable.ic_previous_page,
                        endIconRes = null,
                        shape = ButtonShape.Round,
                    )
                } else {
                    null
                }

                val nextPageButton = if (contactListLayout.hasNextPage) {
                    ButtonUiModel(
                        text = context.getString(R.string.next_page),
                        type = ButtonType.Secondary,
                        size = ButtonSize.Regular,
                        endIconRes = R.drawable.ic_next_page,
                        shape = ButtonShape.Round,
                    )
                } else {
                    null
                }

                // A null header still produces a header model, with a null logo and an empty
                // title.
                val headerUi = contactListLayout.header.run {
                    listHeaderMapper.map(
                        this?.sourceLogoUrl,
                        this?.title.orEmpty(),
                    )
                }
                // The expanded target is read from the shared state, and contacts are matched
                // against it by display name, so two contacts with the same name would both be
                // expanded; when the mode is not ItemExpanded, the target is null and no contact
                // is expanded.
                val contactsUi = contacts.map { contact ->
                    val expandedContactName =
                        (state.expand.getMode() as? ItemExpanded)?.target

                    val contactAvatar = avatarMapper.map(
                        imageUrl = contact.imageUrl,
                        name = contact.displayName,
                        size = AvatarSize.Big,
                        status = StatusIndicatorMapper.map(contact.status),
                    )

                    ContactProfileUiModel(
                        avatarUiModel = contactAvatar,
                        displayName = contact.displayName,
                        details = contact.details.mapNotNull(::toUiModel).toPersistentList(),
                        expanded = contact.displayName == expandedContactName,
                    )
                }.toPersistentList()

                ContactProfileListLayoutUiModel(
                    headerUiModel = headerUi,
                    items = contactsUi,
                    prevPageBtnUiModel = previousPageButton,
                    nextPageBtnUiModel = nextPageButton,
                )
            }
        }
    }

    private companion object {
        private val log = logging("ContactListLayoutMapper")

        /**
         * Matches the detail's type string exactly, and case-sensitively, against each entry's
         * textValue; the first match wins.
         */
        fun toUiModel(
            item: ContactListLayout.ContactItem.Detail
        ): ContactProfileItem? {
            val type = item.type.let { typeName ->
                ContactProfileItemType.entries.firstOrNull { it.textValue == typeName }
                    .also { if (it == null) log.e { "Failed to find item for $typeName" } }
            }

            // A null here can only come from an unknown type, so an unmatched detail logs both
            // errors and is then dropped by the callers' mapNotNull.
            return type?.let { ContactProfileItem(it, item.value) }.also {
                if (it == null) log.e { "Failed to create ui model for contact detail $item" }
            }
        }
    }
}
