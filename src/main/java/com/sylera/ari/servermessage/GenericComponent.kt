package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The building blocks a template is made of. Each type carries only the
 * fields its own renderer needs.
 *
 * `status_badge` carries a [BadgeStatus] enum. `metric` carries an optional
 * [Trend] hint alongside its value. `list_item` carries an optional
 * [BadgeColor] enum for its status chip and a plain-text `badge` line for
 * secondary detail.
 */
@Serializable
sealed interface GenericComponent {

    /**
     * The SerialName is the polymorphic type discriminator, so renaming it breaks decoding of
     * payloads that use the old name. Caption is optional and decodes as null when absent.
     */
    @Serializable
    @SerialName("image_item")
    data class ImageItem(
        @JvmField val url: String,
        @JvmField val caption: String? = null,
    ) : GenericComponent

    /**
     * Only title is required. A missing subtitle, icon, badge or badgeColor decodes as null.
     */
    @Serializable
    @SerialName("list_item")
    data class ListItem(
        @JvmField val title: String,
        @JvmField val subtitle: String? = null,
        val icon: String? = null,
        @JvmField val badge: String? = null,
        @JvmField val badgeColor: BadgeColor? = null,
    ) : GenericComponent

    /**
     * Value is a String, not a number, so it is shown as sent. Trend defaults to null when absent.
     */
    @Serializable
    @SerialName("metric")
    data class Metric(
        @JvmField val label: String,
        @JvmField val value: String,
        @JvmField val trend: Trend? = null,
    ) : GenericComponent

    /**
     * Status has no default, so a payload without it fails to decode.
     */
    @Serializable
    @SerialName("status_badge")
    data class StatusBadge(
        @JvmField val label: String,
        @JvmField val status: BadgeStatus,
    ) : GenericComponent

    @Serializable
    @SerialName("text_item")
    data class TextItem(
        @JvmField val label: String,
        @JvmField val value: String,
    ) : GenericComponent

    /**
     * Stands in for a component type this client does not recognize.
     */
    @Serializable
    @SerialName("__unknown__")
    data object Unknown : GenericComponent
}
