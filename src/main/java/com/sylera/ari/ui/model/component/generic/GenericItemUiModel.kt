/*
 * Closed set of item kinds, so an exhaustive when must handle each one, and Unknown carries no
 * data at all.
 */
package com.sylera.ari.ui.model.component.generic

sealed interface GenericItemUiModel {
    data class TextItem(val label: String, val value: String) : GenericItemUiModel

    data class Metric(val label: String, val value: String, val trend: TrendUiModel?) : GenericItemUiModel

    data class StatusBadge(val label: String, val status: BadgeStatusUiModel) : GenericItemUiModel

    data class ImageItem(val url: String, val caption: String?) : GenericItemUiModel

    /**
     * Subtitle and badge are both optional, so a row may carry only its title.
     */
    data class ListItem(val title: String, val subtitle: String?, val badge: BadgeUiModel?) : GenericItemUiModel

    data object Unknown : GenericItemUiModel
}
