/*
 * Serves two composable calls from one function class. The constructor that ran sets kind: 0 runs
 * ScrollToPageEffect on a scroll state and page, and 1 runs ResultContent with a page and
 * modifier. Each constructor leaves the other branch's field null, and the !! in invoke depends on
 * that pairing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose.scrollbar

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.dorritix.realcompose.ComposableCalls


class ScrollbarContentLambda : Function2<Composer, Int, Unit> {
    val kind: Int
    val state: ScrollState?
    val modifier: Modifier?
    val page: Int
    val changed: Int

    constructor(state: ScrollState, page: Int, changed: Int) {
        this.kind = 0
        this.state = state
        this.modifier = null
        this.page = page
        this.changed = changed
    }

    constructor(page: Int, changed: Int, modifier: Modifier) {
        this.kind = 1
        this.state = null
        this.modifier = modifier
        this.page = page
        this.changed = changed
    }

    /**
     * The force argument is not read, and the stored changed value drives the call.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            // OR-ing 1 sets the low bit of the flags passed on.
            0 -> ComposableCalls.ScrollToPageEffect(state!!, page, composer as ComposerImpl, Updater.updateChangedFlags(changed or 1))
            else -> ComposableCalls.ResultContent(page, modifier!!, composer as ComposerImpl, Updater.updateChangedFlags(changed or 1))
        }
    }
}
