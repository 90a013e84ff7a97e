package com.sylera.ari.servermessage

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A whole screen the server sends ("email-layout", "contact-list", …): the UI nodes that a
 * LayoutMapper turns into a UI model and LayoutRenderer draws.
 */
@Serializable
sealed class UILayout(@Transient open val style: UiNodeStyle? = null) : UINode

/** How an email stands: received, read or not, sent or failed to send. */
@Serializable
enum class EmailStatus { UNREAD, RECEIVED, READ, SENT, FAILED, Unknown }

/** How the action the user confirms ended; the screen asks while it is pending. */
@Serializable
enum class ConfirmActionResult { Pending, Success, Error, Unknown }

/** A contact's availability, shown as the dot on the avatar; Offline shows none. */
@Serializable
enum class ContactPresence { Online, Offline, Away, Busy }

/** The address book a contact comes from, shown as its logo. */
@Serializable
enum class ContactSource { Outlook, Gmail }

/**
 * A badge's colour. Entries decode by their exact name, so renaming one breaks reading that value
 * from the server.
 */
@Serializable
enum class BadgeColor { Blue, Green, Red, Gray }

/**
 * Which way a shown value moved; decoded by exact entry name, case included.
 */
@Serializable
enum class Trend { Up, Down, Flat }

/**
 * The kind of status a badge shows; like the enums above, matched by exact entry name.
 */
@Serializable
enum class BadgeStatus { Success, Warning, Error, Info, Neutral }

/** A field of a generic detail layout: any generic component, mostly "text_item". */
typealias KeyValuePair = GenericComponent

/** An item of a generic list layout: any generic component, mostly "list_item". */
typealias GenericListItem = GenericComponent
