package com.sylera.ari.tool

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.net.toUri
import com.sylera.ari.R
import com.sylera.ari.apptools.PlainModelTextKt.HIDDEN_TEXT
import com.sylera.ari.apptools.catalogue.SessionAppTools
import com.sylera.ari.apptools.ipc.AppToolProviderClient
import com.sylera.ari.apptools.launch.AppToolLauncher
import com.sylera.ari.apptools.launch.DeeplinkBuild
import com.sylera.ari.apptools.launch.DeeplinkPatterns
import com.sylera.ari.apptools.launch.LaunchOutcome
import com.sylera.ari.apptools.PlainModelTextKt.plainModelText
import com.sylera.ari.sdk.declaration.AriToolArg
import com.sylera.ari.sdk.declaration.AriToolDeclaration
import com.diamondedge.logging.logging
import com.dorritix.networking.baseJson
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlin.time.Duration.Companion.milliseconds

/**
 * The door through which a model calls a tool an app declared this session.
 *
 * Deeplink tools are opened in the declaring package; every other tool is
 * dispatched to the app's provider, and its result is shaped by [forCloud]
 * before the model sees it.
 */
class InvokeAppToolTool(
    private val appContext: Context,
    private val providerClient: AppToolProviderClient,
    private val declaredTools: SessionAppTools,
    private val launcher: AppToolLauncher,
) : Tool<InvokeAppToolArgs, JsonObject> {
    override val name = "invoke_app_tool"

    override val serializationStrategy = JsonObject.serializer()
    override val deserializationStrategy = InvokeAppToolArgs.serializer()

    override suspend fun run(args: InvokeAppToolArgs): JsonObject {
        // Discovery is the only door: a package this session never
        // declared is simply not reachable from here.
        if (declaredTools.providerFor(args.packageName) == null) {
            log.w {
                "No provider for '${args.tool.loggedText()}': Ari did not discover " +
                    "${args.packageName.loggedText()} this session"
            }
            // The package is undiscovered either way. Being installed means the tool call itself
            // is wrong, while not being installed is something the model can tell the user.
            val code = if (isInstalled(args.packageName)) {
                "unknown_tool"
            } else {
                "app_not_installed"
            }
            // Every code passed to `localisedFailure` is a key of ERROR_MESSAGES, so `getValue`
            // does not throw.
            return localisedFailure(code)
        }

        // A null declaration skips the deeplink branch and is still dispatched to the provider
        // with the default timeout.
        val declaration = declaredTools.find(args.packageName, args.tool)

        // Deeplink-only tools never reach a provider. The URI is built
        // from declared args and only ever started to the declaring
        // package; everything else funnels through refusal.
        val declaredUri = declaration?.uri
        if (declaration != null && declaredUri != null) {
            when (val built = buildDeeplink(declaration, args.args)) {
                is DeeplinkBuild.Rejected -> {
                    log.w { "No deeplink for '${args.tool}' of ${args.packageName}: ${built.reason}" }
                    return localisedFailure("invalid_argument")
                }
                is DeeplinkBuild.Ready -> {
                    val outcome = launcher.start(args.packageName, built.uri)
                    return when (outcome) {
                        // No result body: the activity has it now, and all
                        // Ari knows is that it started.
                        is LaunchOutcome.Started -> JsonObject(
                            mapOf("ok" to JsonPrimitive(true), "kind" to JsonPrimitive("ok")),
                        )
                        // Resolution moves with what is installed, so a
                        // refusal is reported as temporary.
                        is LaunchOutcome.Refused -> localisedFailure("temporarily_unavailable")
                    }
                }
            }
        }

        log.i { "Dispatching '${args.tool}' to ${args.packageName}" }
        val encodedArgs = baseJson.encodeToString(JsonObject.serializer(), args.args)
        val reply = providerClient.invoke(
            packageName = args.packageName,
            tool = args.tool,
            argsJson = encodedArgs,
            cancelOnTimeout = (declaredTools.providerFor(args.packageName)?.capabilities ?: emptySet()).contains("cancel"),
            // The declared timeout, else 10 s, clamped to at most 30 s.
            timeout = (declaration?.timeoutMs ?: 10_000).coerceIn(1, 30_000).milliseconds,
        )

        // A provider that was installed a moment ago and is not now has
        // not "timed out" - it is not there. The installed re-check turns
        // the vague correction into the one the model can act on.
        val envelope = runCatching {
            baseJson.decodeFromString(JsonElement.serializer(), reply.envelope).jsonObject
        }.getOrNull()
        // If the envelope does not parse, this check is skipped, and the decode below reports it
        // as unreadable.
        if (envelope?.text("code") == "temporarily_unavailable" && !isInstalled(args.packageName)) {
            return localisedFailure("app_not_installed")
        }

        return try {
            val result = baseJson.decodeFromString(JsonElement.serializer(), reply.envelope).jsonObject
            forCloud(result, args)
        } catch (e: IllegalArgumentException) {
            log.w(e) { "Malformed result envelope from ${args.packageName} for tool '${args.tool}'" }
            toolFailure("internal_error", appContext.getString(R.string.app_tool_error_unreadable_result))
        }
    }

    /**
     * Fills the declared template with the call's args and adopts it
     * only if its SCHEME still matches the declaration, so a placeholder
     * in the scheme cannot choose what gets launched.
     */
    private fun buildDeeplink(
        declaration: AriToolDeclaration,
        args: JsonObject,
    ): DeeplinkBuild {
        val name = declaration.name
        val uri = declaration.uri ?: return DeeplinkBuild.Rejected("tool '$name' declares no uri")
        val byName = declaration.args.associateBy { it.name }
        val encoded = mutableMapOf<String, String>()
        for (placeholder in DeeplinkPatterns.PLACEHOLDER.findAll(uri).map { it.groupValues[1] }) {
            val arg = byName[placeholder]
                ?: return DeeplinkBuild.Rejected("tool '$name': uri names undeclared arg '$placeholder'")
            // A non-primitive value such as an object or array counts as missing here.
            val value = args[placeholder] as? JsonPrimitive
            // A present value must fit its type; a missing one is empty only when optional.
            val raw = if (value != null && value != JsonNull) {
                // A primitive's `content` is its text form, so a JSON number 5 is checked as "5".
                // A value that does not fit becomes null and is rejected below.
                value.content.takeIf { conformsTo(arg, it) }
            } else if (!arg.required) {
                ""
            } else {
                null
            }
            if (raw == null) {
                return DeeplinkBuild.Rejected("tool '$name': arg '$placeholder' does not fit its declared type")
            }
            encoded[placeholder] = Uri.encode(raw)
        }

        val declaredScheme = uri.toUri().scheme
        // Every placeholder was put into `encoded` by the loop above, so `getValue` cannot miss.
        // Values are already `Uri.encode`d, so a value cannot add its own `:`, `/`, `?` or `#` to
        // the built URI.
        val built = DeeplinkPatterns.PLACEHOLDER.replace(uri) { encoded.getValue(it.groupValues[1]) }.toUri()
        // A null built scheme is rejected even when the declared scheme is also null, so a
        // template without a scheme never launches.
        return if (built.scheme != null && built.scheme == declaredScheme) {
            DeeplinkBuild.Ready(built)
        } else {
            DeeplinkBuild.Rejected("tool '$name': built scheme '${built.scheme}', declared '$declaredScheme'")
        }
    }

    /** Whether [value] reads as the type [arg] declares; list args never fit a URI placeholder. */
    private fun conformsTo(arg: AriToolArg, value: String): Boolean = when (arg) {
        is AriToolArg.StringArg -> true
        is AriToolArg.IntArg -> value.toIntOrNull()
            ?: asWhole(value)?.takeIf { it in -2_147_483_648.0..2_147_483_647.0 }?.toInt() != null
        is AriToolArg.LongArg -> value.toLongOrNull()
            ?: asWhole(value)?.takeIf { it >= -9_223_372_036_854_775_808.0 && it < 9_223_372_036_854_775_808.0 }?.toLong() != null
        is AriToolArg.DoubleArg -> value.toDoubleOrNull()?.isFinite() == true
        is AriToolArg.BoolArg -> value.lowercase() == "true" || value.lowercase() == "false"
        is AriToolArg.EnumArg -> value in arg.values
        is AriToolArg.IntListArg, is AriToolArg.LongListArg, is AriToolArg.StringListArg -> false
    }

    /** Shapes a provider's result envelope for the model. */
    private fun forCloud(result: JsonObject, args: InvokeAppToolArgs): JsonObject {
        // Any kind other than the two known ones, including a missing one, is reported as an
        // unreadable result.
        val kind = result.text("kind")
        if (kind != "ok" && kind != "failure") {
            log.w { "${args.packageName} returned result kind '${kind.loggedText()}' for '${args.tool}'" }
            return toolFailure("internal_error", appContext.getString(R.string.app_tool_error_unreadable_result))
        }

        // Anything but an explicit `ok: false` passes through with its
        // strings scrubbed.
        if ((result["ok"] as? JsonPrimitive)?.booleanOrNull != false) {
            return scrubbed(result).jsonObject
        }

        // A known code gets Ari's own line; otherwise the app's error as
        // plain text, else the generic line. It replaces any `error` the
        // app sent.
        val code = result.text("code")
        // A code Ari does not know gets no authored line and falls through to the app's own text.
        val authored = code?.let { ERROR_MESSAGES[it] }?.let(appContext::getString)
        val message = authored
            ?: result.text("error")?.let(::plainModelText)?.takeIf { it.isNotEmpty() }
            ?: appContext.getString(R.string.app_tool_error_app_error)
        val rewritten = JsonPrimitive(message)
        // `plus` on a map overwrites an existing `error` key rather than adding a second one.
        val failure = result - "fixWith" + ("error" to rewritten)

        // A fix is passed on only if it names a tool the package declared
        // this session.
        val fixWith = result.text("fixWith")
        // Looked up in the same package only, so a fix cannot point the model at another app's
        // tool.
        val redirect = if (fixWith != null && declaredTools.find(args.packageName, fixWith) != null) {
            mapOf("fixWith" to JsonPrimitive(fixWith))
        } else if (fixWith != null) {
            log.w { "${args.packageName} offered '${fixWith.loggedText()}' as the fix for '${args.tool}', and Ari does not offer it" }
            emptyMap()
        } else {
            emptyMap()
        }
        return JsonObject(failure + redirect)
    }

    /** Whether a package of that name is installed. */
    private fun isInstalled(packageName: String): Boolean = try {
        // Flags 0 is enough: only the lookup's success matters, not the returned info.
        appContext.packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        log.d { "No installed application named $packageName" }
        false
    }

    /** A failure with [code] and Ari's localised line for it. */
    private fun localisedFailure(code: String): JsonObject =
        toolFailure(code, appContext.getString(ERROR_MESSAGES.getValue(code)))

    private companion object {
        /** Ari's localised line for each failure code. */
        private val ERROR_MESSAGES = buildMap {
            put("invalid_argument", R.string.app_tool_error_invalid_argument)
            put("unknown_tool", R.string.app_tool_error_unknown_tool)
            put("app_not_installed", R.string.app_tool_error_app_not_installed)
            put("temporarily_unavailable", R.string.app_tool_error_unavailable)
            put("not_permitted", R.string.app_tool_error_denied)
            put("cancelled", R.string.app_tool_error_cancelled)
            put("internal_error", R.string.app_tool_error_app_error)
        }

        private val log = logging()

        /** Plain text of at most 32 characters, or "none", for a log line. */
        private fun String?.loggedText(): String =
            plainModelText(this ?: "").take(32).ifEmpty { "none" }

        /** The element with hidden text removed from every string inside it. */
        private fun scrubbed(element: JsonElement): JsonElement = when (element) {
            is JsonObject -> JsonObject(element.mapValues { (_, value) -> scrubbed(value) })
            is JsonArray -> JsonArray(element.map { scrubbed(it) })
            is JsonPrimitive ->
                if (element.isString) {
                    // Only string values are scrubbed. Numbers, booleans and nulls are returned
                    // unchanged so their types survive.
                    JsonPrimitive(element.content.replace(HIDDEN_TEXT, ""))
                } else {
                    element
                }
        }

        /** The named string, or null: a field of the wrong shape was never there. */
        private fun JsonObject.text(name: String): String? =
            (this[name] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
    }
}
