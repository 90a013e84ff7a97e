package com.sylera.ari.servermessage

import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * Builds the Json instance that decodes server messages into the ServerMessage, UINode and
 * GenericComponent hierarchies.
 */
class ServerMessageDeserializer(dispatchers: AppDispatchers) {
    // Registers the polymorphic hierarchies; unknown type tags go to the default deserializers
    val uiSerializersModule =
        SerializersModule {
            polymorphic(ServerMessage::class) {
                subclass(ServerMessage.UI::class, ServerMessage.UI.serializer())
                subclass(ServerMessage.Signal::class, ServerMessage.Signal.serializer())

                // A message whose "type" tag matches no registered subclass is handed to
                // KickserverMessageSerializer instead of failing decoding.
                defaultDeserializer { KickserverMessageSerializer }
            }
            polymorphic(UINode::class) {
                subclass(TextUiNode::class, TextUiNode.serializer())
                subclass(ListUiNode::class, ListUiNode.serializer())
                subclass(CardUiNode::class, CardUiNode.serializer())
                subclass(ContactCardLayout::class, ContactCardLayout.serializer())
                subclass(EmailListLayout::class, EmailListLayout.serializer())
                subclass(EmailLayout::class, EmailLayout.serializer())
                subclass(EmailConfirmActionLayout::class, EmailConfirmActionLayout.serializer())
                subclass(ContactListLayout::class, ContactListLayout.serializer())
                subclass(GenericListLayout::class, GenericListLayout.serializer())
                subclass(GenericDetailLayout::class, GenericDetailLayout.serializer())

                // New UINode layouts must be registered above, or they reach UINodeSerializer
                // rather than their own serializer.
                defaultDeserializer { UINodeSerializer }
            }
            polymorphic(GenericComponent::class) {
                subclass(GenericComponent.ListItem::class, GenericComponent.ListItem.serializer())
                subclass(GenericComponent.TextItem::class, GenericComponent.TextItem.serializer())
                subclass(GenericComponent.Metric::class, GenericComponent.Metric.serializer())
                subclass(GenericComponent.StatusBadge::class, GenericComponent.StatusBadge.serializer())
                subclass(GenericComponent.ImageItem::class, GenericComponent.ImageItem.serializer())

                defaultDeserializer { GenericComponentSerializer }
            }
        }

    val json =
        Json {
            // Every polymorphic object is tagged by its "type" field, which must match a
            // subclass's SerialName, such as "text".
            classDiscriminator = "type"
            // ALL_JSON_OBJECTS writes the "type" tag into every encoded object, not only into
            // polymorphic ones.
            classDiscriminatorMode = ClassDiscriminatorMode.ALL_JSON_OBJECTS
            serializersModule = uiSerializersModule
            // Extra fields sent by the server are dropped, so newer payloads still decode into
            // these classes.
            ignoreUnknownKeys = true
        }

    companion object {
        val log = logging()
    }
}
