/*
 * Turns a server email list layout into the UI model that draws it: optional previous and next
 * page buttons from the page flags, a header from the list header mapper, and one row per email.
 * For each email, its status decides whether the row shows as unread, whether the name and image
 * come from the sender or the recipients, and which status icon is shown when there is neither an
 * image nor a name. The avatar mapper is used only when no status icon was chosen.
 */
package com.sylera.ari.presentation.mapper.layout

import android.content.Context

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Create
import androidx.compose.material.icons.outlined.MarkEmailRead
import androidx.compose.material.icons.outlined.MarkEmailUnread

import com.sylera.ari.R
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.presentation.mapper.component.ListHeaderMapper
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.servermessage.EmailListLayout
import com.sylera.ari.servermessage.EmailStatus
import com.sylera.ari.servermessage.UILayout
import com.sylera.ari.ui.AriColors as AriColorTokens
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonType
import com.sylera.ari.ui.model.component.ButtonUiModel
import com.sylera.ari.ui.model.component.avatar.AvatarShape
import com.sylera.ari.ui.model.component.avatar.AvatarSize
import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import com.sylera.ari.ui.model.component.email.list_item.EmailListItemReadState
import com.sylera.ari.ui.model.component.email.list_item.EmailListItemUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.email.EmailListLayoutUiModel

import kotlinx.collections.immutable.toPersistentList

class EmailListLayoutMapper(
    private val context: Context,
    private val avatarMapper: AvatarMapper,
    private val listHeaderMapper: ListHeaderMapper
) : LayoutMapper {
    override fun map(
        layout: UILayout,
        state: CompositeLayoutStateRepository.CompositeState
    ): LayoutUiModel {

        // This cast throws ClassCastException for any other layout type, so callers must send only
        // EmailListLayout instances to this mapper.
        layout as EmailListLayout

        // The button is built only when the layout reports an earlier page; null means the UI
        // model has no previous-page button.
        val previousPageButton: ButtonUiModel? = if (layout.hasPreviousPage) {
            ButtonUiModel(
                text = context.getString(R.string.previous_page),
                type = ButtonType.Secondary,
                size = ButtonSize.Regular,
                startIconRes = R.drawable.ic_previous_page,
                endIconRes = null,
                shape = ButtonShape.Round
            )
        } else null

        // Same as the previous-page button, except the icon sits at the end and this depends on
        // hasNextPage.
        val nextPageButton: ButtonUiModel? = if (layout.hasNextPage) {
            ButtonUiModel(
                text = context.getString(R.string.next_page),
                type = ButtonType.Secondary,
                size = ButtonSize.Regular,
                endIconRes = R.drawable.ic_next_page,
                shape = ButtonShape.Round
            )
        } else null

        // Only the header's logo URL and title are passed on.
        val header = listHeaderMapper
            .map(layout.header.logoUrl, layout.header.title)

        val items = layout.items.map { emailListItem ->
            val isUnread = when (emailListItem.status) {
                EmailStatus.UNREAD -> true
                EmailStatus.RECEIVED, EmailStatus.READ, EmailStatus.SENT, EmailStatus.FAILED, EmailStatus.Unknown -> false
            }
            // Outgoing mail (SENT or FAILED) shows who it went to rather than who sent it.
            val shouldNameBeRecipients = when(emailListItem.status) {
                EmailStatus.FAILED, EmailStatus.SENT -> true
                EmailStatus.RECEIVED, EmailStatus.UNREAD, EmailStatus.READ, EmailStatus.Unknown -> false
            }
            val name = if (shouldNameBeRecipients) {
                // Recipients named "Ana" and "Ben" give "Ana, Ben". An empty recipient list gives
                // an empty, blank name.
                emailListItem.recipients.joinToString(separator = ", ") { it.displayName }
            } else {
                emailListItem.senderDisplayName
            }
            val imageUrl = if (shouldNameBeRecipients) {
                // Only the first recipient's image is used, so a multi-recipient row shows one
                // photo. No recipients gives null.
                emailListItem.recipients.firstOrNull()?.imageUrl
            } else {
                emailListItem.senderImageUrl
            }
            // Without an image or a name to show, the avatar falls back to a status icon
            val botAvatar = if (imageUrl.isNullOrBlank() && name.isBlank()) {
                 // Each status picks its own icon. Every branch shares a big round avatar on the
                 // CardMedium background with no photo and an empty first name. For example, a
                 // FAILED email with no recipients shows the Create icon.
                 when(emailListItem.status) {
                    EmailStatus.UNREAD -> AvatarUiModel(
                        photo = null,
                        firstname = "",
                        backgroundColor = AriColorTokens.CardMedium,
                        size = AvatarSize.Big,
                        shape = AvatarShape.Round,
                        vector = Icons.Outlined.MarkEmailUnread
                    )
                    EmailStatus.RECEIVED, EmailStatus.READ, EmailStatus.Unknown -> AvatarUiModel(
                        photo = null,
                        firstname = "",
                        backgroundColor = AriColorTokens.CardMedium,
                        size = AvatarSize.Big,
                        shape = AvatarShape.Round,
                        vector = Icons.Outlined.MarkEmailRead
                    )
                    EmailStatus.SENT -> AvatarUiModel(
                        photo = null,
                        firstname = "",
                        backgroundColor = AriColorTokens.CardMedium,
                        size = AvatarSize.Big,
                        shape = AvatarShape.Round,
                        vector = Icons.AutoMirrored.Outlined.Send
                    )
                    EmailStatus.FAILED -> AvatarUiModel(
                        photo = null,
                        firstname = "",
                        backgroundColor = AriColorTokens.CardMedium,
                        size = AvatarSize.Big,
                        shape = AvatarShape.Round,
                        vector = Icons.Outlined.Create
                    )
                }
            } else null

            // When no status icon was chosen, the avatar mapper builds the avatar from whatever
            // image and name exist, for example a sender with a blank image URL but the name
            // "Ana". The read state reuses the isUnread flag computed above, and the row date is
            // converted to an Instant.
            EmailListItemUiModel(
                avatarUiModel = botAvatar ?: avatarMapper.map(imageUrl = imageUrl, name = name, size = AvatarSize.Big),
                displayName = name,
                subject = emailListItem.subject,
                dateTime = emailListItem.dateTime.toInstant(),
                readState = if (isUnread) EmailListItemReadState.UNREAD else EmailListItemReadState.READ
            )
        }.toPersistentList()

        // Items keep the server's order. Pagination buttons are passed as built, so either can be
        // null.
        return EmailListLayoutUiModel(
            headerUiModel = header,
            items = items,
            prevPageBtnUiModel = previousPageButton,
            nextPageBtnUiModel = nextPageButton
        )
    }
}
