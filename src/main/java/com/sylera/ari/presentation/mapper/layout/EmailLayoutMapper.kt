/*
 * Builds an immutable email screen model from a server email layout and the stored composite
 * layout state. The map method reads the expand mode once to pick a single layout mode, and that
 * one value sets both the header's expand state and the model's mode, so the two always agree. The
 * sender and every To and Cc recipient go through toUiModel, which gets avatars from the contact
 * badge mapper's avatar mapper and status dots from StatusIndicatorMapper. The email status picks
 * the header status category on its own.
 */
package com.sylera.ari.presentation.mapper.layout

import com.sylera.ari.presentation.mapper.component.ContactBadgeMapper
import com.sylera.ari.presentation.mapper.component.StatusIndicatorMapper
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.ExpandMode
import com.sylera.ari.servermessage.ContactBadge
import com.sylera.ari.servermessage.EmailLayout
import com.sylera.ari.servermessage.EmailStatus
import com.sylera.ari.servermessage.UILayout
import com.sylera.ari.ui.model.component.avatar.AvatarSize
import com.sylera.ari.ui.model.component.contact.ContactBadgeSize
import com.sylera.ari.ui.model.component.contact.ContactBadgeUiModel
import com.sylera.ari.ui.model.component.email.header.EmailHeaderExpandState
import com.sylera.ari.ui.model.component.email.header.EmailHeaderUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.email.EmailLayoutMode
import com.sylera.ari.ui.model.layout.email.EmailLayoutUiModel
import kotlinx.collections.immutable.toPersistentList

/**
 * Maps [EmailLayout] to [EmailLayoutUiModel].
 *
 * The sender badge is small when the email status is failed and medium otherwise; recipient badges
 * are always small. [EmailHeaderExpandState] is derived from
 * [CompositeLayoutStateRepository.CompositeState.expand]. The number of pages scrolled
 * is populated from [CompositeLayoutStateRepository.CompositeState.scroll].
 *
 * @property contactBadgeMapper Mapper for contact badge UI models.
 */
class EmailLayoutMapper(
    val contactBadgeMapper: ContactBadgeMapper,
) : LayoutMapper {
    override fun map(layout: UILayout, state: CompositeLayoutStateRepository.CompositeState): LayoutUiModel {
        // Unchecked cast: any other UILayout throws ClassCastException, so callers must send only
        // email layouts here. After the cast, the compiler smart-casts layout for the property
        // reads below.
        layout as EmailLayout

        // The safe cast yields null when the mode is not SectionExpanded, and null falls to the
        // else branch. For example, an expanded HEADER section gives ShowRecipients, while any
        // non-section mode gives Default.
        val expandedSection = (state.expand.mode as? ExpandMode.SectionExpanded)?.section
        val effectiveMode = when (expandedSection) {
            ExpandMode.SectionExpanded.Section.HEADER -> EmailLayoutMode.ShowRecipients
            ExpandMode.SectionExpanded.Section.BODY -> EmailLayoutMode.ShowBody
            else -> EmailLayoutMode.Default
        }

        return EmailLayoutUiModel(
            header = EmailHeaderUiModel(
                subject = layout.header.subject,
                expandState = when (effectiveMode) {
                    // Only ShowRecipients opens the header; ShowBody collapses it just as Default
                    // does. There is no else branch, so a new EmailLayoutMode fails to compile
                    // until it is mapped here.
                    EmailLayoutMode.ShowRecipients -> EmailHeaderExpandState.Expanded
                    EmailLayoutMode.Default -> EmailHeaderExpandState.Collapsed
                    EmailLayoutMode.ShowBody -> EmailHeaderExpandState.Collapsed
                },
            ),
            from = toUiModel(
                layout.from,
                size = when (layout.status) {
                    EmailStatus.FAILED -> ContactBadgeSize.Small
                    else -> ContactBadgeSize.Medium
                },
            ),
            dateTime = layout.header.dateTime.toInstant(),
            recipientsTo = layout.recipientsTo.map {
                toUiModel(
                    it,
                    size = ContactBadgeSize.Small,
                )
            }.toPersistentList(),
            recipientsCc = layout.recipientsCc.map {
                toUiModel(
                    it,
                    size = ContactBadgeSize.Small,
                )
            }.toPersistentList(),
            body = layout.body,
            bodyPagesScrolled = state.scroll.pagesScrolled,
            mode = effectiveMode,
            status = when (layout.status) {
                // what the user wrote is shown as their draft, what they received as a message
                EmailStatus.SENT, EmailStatus.FAILED -> EmailHeaderUiModel.Status.UserDraft
                EmailStatus.UNREAD -> EmailHeaderUiModel.Status.UnreadNoDraft
                // Unknown statuses are shown as archived. As above, there is no else branch, so a
                // new EmailStatus entry must be placed in one of these groups.
                EmailStatus.RECEIVED, EmailStatus.READ, EmailStatus.Unknown -> EmailHeaderUiModel.Status.Archived
            },
        )
    }

    /** Converts a server contact badge to its UI model with an avatar and status indicator. */
    fun toUiModel(badge: ContactBadge, size: ContactBadgeSize) = ContactBadgeUiModel(
        avatarUiModel = contactBadgeMapper.avatarMapper.map(
            imageUrl = badge.imageUrl,
            name = badge.displayName,
            size = when (size) {
                // The avatar is one size below its badge: a Medium sender badge gets a Small
                // avatar, and Small badges (failed senders and all recipients) get Tiny ones.
                ContactBadgeSize.Medium -> AvatarSize.Small
                ContactBadgeSize.Small -> AvatarSize.Tiny
            },
            status = StatusIndicatorMapper.map(badge.status),
        ),
        displayName = badge.displayName,
        size = size,
    )
}
