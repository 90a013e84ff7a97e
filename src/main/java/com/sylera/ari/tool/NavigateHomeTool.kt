/*
 * Starts the launcher's home activity, waits the delay LaunchAppTool uses after an app switch,
 * then hides Ari. The tool returns ToolDontReply, so the model gets no reply.
 */
package com.sylera.ari.tool

import android.content.Context
import android.content.Intent
import com.diamondedge.logging.logging
import com.sylera.ari.tool.apps_management.LaunchAppTool
import com.sylera.ari.visibility.AriVisibilityController
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.delay

/** Goes to the home screen (the launcher), then hides Ari so the home screen is visible. */
class NavigateHomeTool(
    private val context: Context,
    private val visibilityController: AriVisibilityController,
) : Tool<Unit, ToolDontReply> {
    override val name = "navigate_home"
    override val deserializationStrategy = Unit.serializer()
    override val serializationStrategy = ToolDontReply.serializer()

    override suspend fun run(args: Unit): ToolDontReply {
        log.i { "Going to the home screen" }
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the launcher.
        context.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        // The wait lets the launcher come up before Ari hides.
        delay(LaunchAppTool.DELAY_HIDE_AFTER_APP_SWITCH)
        visibilityController.hide(false)
        return ToolDontReply
    }

    private companion object {
        val log = logging()
    }
}
