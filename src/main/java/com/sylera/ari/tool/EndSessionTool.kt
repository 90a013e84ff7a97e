package com.sylera.ari.tool

import com.diamondedge.logging.logging
import com.sylera.ari.visibility.AriVisibilityController
import kotlinx.serialization.builtins.serializer

/** Ends the conversation when the user is done: Ari hides at once, which ends the session. */
class EndSessionTool(
    private val visibilityController: AriVisibilityController,
) : Tool<Unit, ToolDontReply> {
    override val name = "end_session"
    override val deserializationStrategy = Unit.serializer()
    override val serializationStrategy = ToolDontReply.serializer()

    override suspend fun run(args: Unit): ToolDontReply {
        log.i { "Ending the session" }
        // The session ends here, so the tool returns ToolDontReply and the model is not asked to
        // answer.
        visibilityController.hide(true)
        return ToolDontReply
    }

    private companion object {
        val log = logging()
    }
}
