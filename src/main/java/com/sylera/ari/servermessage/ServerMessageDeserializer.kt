/*
 * Turns a server message into the UI tree it carries, or passes a signal to a callback. The JSON
 * reader picks the class of each ServerMessage, UINode and GenericComponent from its "type" field,
 * and sends unregistered tags to UnknownTypeSerializer objects. An unknown message becomes
 * ServerMessage.Unknown and is logged. An unknown component becomes GenericComponent.Unknown. An
 * unknown UI node throws, and deserialize catches that and returns null.
 */
package com.sylera.ari.servermessage

import ai.oblario.client.types.Value
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

class ServerMessageDeserializer(dispatchers: AppDispatchers) {
    // Registers the polymorphic hierarchies; unknown type tags go to the default deserializers
    val uiSerializersModule =
        SerializersModule {
            polymorphic(ServerMessage::class) {
                subclass(ServerMessage.UI::class, ServerMessage.UI.serializer())
                subclass(ServerMessage.Signal::class, ServerMessage.Signal.serializer())

                // Runs only when the "type" value matches none of the subclasses registered above.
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

                // One unregistered node anywhere in the tree fails the whole message instead of
                // dropping just that node.
                defaultDeserializer { UINodeSerializer }
            }
            polymorphic(GenericComponent::class) {
                subclass(GenericComponent.ListItem::class, GenericComponent.ListItem.serializer())
                subclass(GenericComponent.TextItem::class, GenericComponent.TextItem.serializer())
                subclass(GenericComponent.Metric::class, GenericComponent.Metric.serializer())
                subclass(GenericComponent.StatusBadge::class, GenericComponent.StatusBadge.serializer())
                subclass(GenericComponent.ImageItem::class, GenericComponent.ImageItem.serializer())

                // A list keeps its readable items even when one of its components has an
                // unrecognised type.
                defaultDeserializer { GenericComponentSerializer }
            }
        }

    /**
     * ignoreUnknownKeys lets extra server fields through without failing the decode;
     * ALL_JSON_OBJECTS only affects encoding, where it writes "type" into every object.
     */
    val json =
        Json {
            classDiscriminator = "type"
            classDiscriminatorMode = ClassDiscriminatorMode.ALL_JSON_OBJECTS
            serializersModule = uiSerializersModule
            ignoreUnknownKeys = true
        }

    /**
     * The UI a server message carries, or null when it carries none or cannot be read. A signal
     * (e.g. `{"type":"signal","payload":{"signal":"scroll_down"}}`) goes to [onSignal] instead.
     */
    fun deserialize(value: Value, onSignal: (ServerMessage.Signal.Payload) -> Unit): UINode? {
        // Every decode failure, including an unknown UI node deep in the tree, ends here as a
        // warning and null, so the caller never sees an exception.
        val message = try {
            json.decodeFromJsonElement(ServerMessage.serializer(), value.toJson())
        } catch (e: SerializationException) {
            log.w(e) { "Unreadable server message" }
            return null
        } catch (e: IllegalArgumentException) {
            log.w(e) { "Unreadable server message" }
            return null
        }
        // Only a UI message yields a node. A signal, an unknown type and a failed decode all
        // return null, so the result alone cannot tell them apart.
        return when (message) {
            is ServerMessage.UI -> message.payload
            is ServerMessage.Signal -> null.also { onSignal(message.payload) }
            ServerMessage.Unknown -> null.also { log.w { "Server message of an unknown type: $value" } }
        }
    }

    companion object {
        /**
         * One logger shared by every instance, used for the unreadable and unknown-type warnings.
         */
        val log = logging()
    }
}

/** Reads a value of an unknown "type" as [unknown], or fails when there is none. */
open class UnknownTypeSerializer<T>(private val unknown: T?) : DeserializationStrategy<T> {
    override val descriptor = buildClassSerialDescriptor("Unknown")

    override fun deserialize(decoder: Decoder): T {
        // Reads the whole object, so the decoder moves past it even when the result is a fixed
        // fallback; the cast makes this work only under a Json decoder.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // For {"type":"ping"}, KickserverMessageSerializer returns ServerMessage.Unknown, while
        // UINodeSerializer throws with the element in the message.
        return unknown ?: throw SerializationException("Unknown type of $element")
    }
}

/** A server message of an unknown type is [ServerMessage.Unknown]. */
object KickserverMessageSerializer : UnknownTypeSerializer<ServerMessage>(ServerMessage.Unknown)

/** A UI node of an unknown type cannot be drawn: the message carrying it is unreadable. */
object UINodeSerializer : UnknownTypeSerializer<UINode>(null)

/** A generic component of an unknown type is [GenericComponent.Unknown], which draws nothing. */
object GenericComponentSerializer : UnknownTypeSerializer<GenericComponent>(GenericComponent.Unknown)
