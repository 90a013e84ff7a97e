/*
 * Constraint blocks for the large contact profile, each a (ConstrainScope) -> Unit so an instance
 * can be passed as a ConstraintLayout constrain lambda. Both anchor to the avatar reference and
 * take their visibility from the UI model, where Gone removes the element from layout instead of
 * leaving a gap.
 */
package com.sylera.ari.ui.layout.contact

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel

internal class ContactProfileLargeConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val uiModel: ContactProfileLargeLayoutUiModel,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Linking both top and bottom to the avatar centres this element vertically on it,
            // pinned to the parent's end edge.
            top.linkTo(avatar.top)
            end.linkTo(parent.end)
            bottom.linkTo(avatar.bottom)
            visibility =
                when (uiModel.sourceLogo) {
                    null -> Visibility.Gone
                    else -> Visibility.Visible
                }
        }
    }
}

internal class ContactDetailsLargeConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val uiModel: ContactProfileLargeLayoutUiModel,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(avatar.bottom, margin = 18.dp)
            end.linkTo(parent.end)
            // Width stretches between parent start and end, so the details fill the whole row 18dp
            // below the avatar.
            width = Dimension.fillToConstraints
            visibility =
                if (uiModel.details.isNotEmpty()) {
                    Visibility.Visible
                } else {
                    Visibility.Gone
                }
        }
    }
}
