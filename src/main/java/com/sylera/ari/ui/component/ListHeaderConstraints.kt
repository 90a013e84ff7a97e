/*
 * Constraint block pinning a reference's top and start to its parent.
 */
package com.sylera.ari.ui.component

import androidx.constraintlayout.compose.ConstrainScope

val topStartToParent: ConstrainScope.() -> Unit =
    {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
    }
