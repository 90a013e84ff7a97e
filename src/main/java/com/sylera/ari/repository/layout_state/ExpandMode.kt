/*
 * Models the expansion state: collapsed, one named section expanded, or one item expanded by
 * target string.
 */
package com.sylera.ari.repository.layout_state

sealed class ExpandMode {
    data object Collapsed : ExpandMode()

    data class SectionExpanded(val section: Section) : ExpandMode() {
        enum class Section {

            Mirror, Voice, Why, Logs, Commands, Action, HEADER, BODY
        }
    }

    data class ItemExpanded(
        val target: String
    ): ExpandMode()
}
