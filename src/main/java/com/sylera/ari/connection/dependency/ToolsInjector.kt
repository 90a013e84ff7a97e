package com.sylera.ari.connection.dependency

import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.ToolCallHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

/**
 * Gives the session's client the [tools] the model may call: each tool's calls go to a
 * [ToolCallHandler] that runs it in this session's scope.
 */
class ToolsInjector(
    private val oblarioClientProvider: OblarioClientProvider,
    dispatchers: AppDispatchers,
    private val tools: List<Tool<*, *>>,
) : AriClientDependency {
    /**
     * The scope is cancelled in close, so tool calls still running stop when the session ends.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    /** Registers every tool with the client; fails when there is no client yet. */
    @Suppress("UNCHECKED_CAST")
    fun includeDeviceContext(): Deferred<Unit> = coroutineScope.async {
        // The error fails the returned Deferred and is rethrown when the step is awaited.
        val client = oblarioClientProvider.holder?.client ?: error("No oblario client to attach the tools to")
        // The cast drops the tool's type parameters, so each handler sees inputs and results as
        // Any?.
        tools.forEach { client.registerFunctionCallHandler(it.name, ToolCallHandler(it as Tool<Any?, Any?>, coroutineScope)) }
        log.i { "Attached ${tools.size} tools: ${tools.joinToString { it.name }}" }
    }

    override fun close() {
        coroutineScope.cancel()
    }

    private companion object {
        val log = logging("ToolsInjector")
    }
}
