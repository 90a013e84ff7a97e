/*
 * Builds ConstraintLayout constraints for one email list item element, picked by an integer kind
 * and placed against the avatar, date-time and subject references. Since it is a function of
 * ConstrainScope, an instance can be passed as a constrain block.
 */
package com.sylera.ari.ui.component.email.list_item

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class EmailListItemConstraints(
    private val avatar: ConstrainedLayoutReference,
    private val dateTime: ConstrainedLayoutReference,
    private val subject: ConstrainedLayoutReference,
    private val kind: Int,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintSet: ConstrainScope) {
        return when (kind) {
            // Sits right of the avatar, between the parent top and the subject top, and ends at
            // the date-time start.
            SUBJECT_DATE_TIME -> {
                constraintSet.start.linkTo(anchor = avatar.end)

                constraintSet.top.linkTo(anchor = constraintSet.parent.top)

                constraintSet.end.linkTo(anchor = dateTime.start)

                constraintSet.bottom.linkTo(anchor = subject.top)

                constraintSet.width = Dimension.fillToConstraints
            }

            else -> {
                // Any other kind sits below the date-time, ends at the subject start, and aligns
                // its bottom with the avatar bottom.
                constraintSet.start.linkTo(anchor = avatar.end)

                constraintSet.top.linkTo(anchor = dateTime.bottom)

                constraintSet.end.linkTo(anchor = subject.start)

                constraintSet.bottom.linkTo(anchor = avatar.bottom)

                constraintSet.width = Dimension.fillToConstraints
            }
        }
    }

    companion object {
        const val SUBJECT_DATE_TIME = 0
    }
}
