package com.sylera.ari.apptools.catalogue

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.sylera.ari.apptools.PlainModelTextKt.plainModelText
import com.sylera.ari.sdk.declaration.AriToolArg
import com.sylera.ari.sdk.declaration.AriToolDeclaration
import com.sylera.ari.sdk.protocol.AriToolDeclarationFile
import com.sylera.ari.sdk.protocol.AriToolProtocol
import com.diamondedge.logging.logging
import com.dorritix.networking.baseJson
import java.util.concurrent.CancellationException
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Reads and validates the `ari_tools.json` asset for one installed package.
 *
 * Validation keeps what is valid and drops what is not: a malformed file, an
 * unsupported version, or an asset over 64 KB skips the whole package; a bad tool
 * drops only that tool.
 */
class AppToolDeclarationReader(
    private val appContext: Context,
    private val declarationSource: AssetDeclarationSource,
) {

    /** Re-resolves the installed app at read time; null if the package is gone. */
    fun applicationInfo(packageName: String): ApplicationInfo? = try {
        appContext.packageManager.getApplicationInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        log.w(e) { "No installed application named $packageName" }
        null
    }

    /** The validated provider for [info], or null; every reason is logged. */
    fun read(info: ApplicationInfo): AppToolProvider? {
        val packageName = info.packageName
        val file = try {
            readDeclarationAsset(info, packageName)?.let { decodeDeclarationFile(packageName, it) }
        } catch (e: MissingFieldException) {
            // A missing declarationVersion gets its own message; any other missing
            // required field is named.
            log.w {
                "Skipping $packageName: " + if ("declarationVersion" in e.missingFields) {
                    "no declaration version; the declaration needs a declarationVersion " +
                        "field with a whole number"
                } else {
                    "ari_tools.json is missing ${e.missingFields.joinToString()}"
                }
            }
            // A missing required field is reported by name without a stack trace, since it is a
            // declaration problem and not a host failure.
            return null
        } catch (e: Exception) {
            // PackageManager and I/O failures keep their stack trace.
            log.w(e) { "Skipping $packageName: failed to read or decode ari_tools.json" }
            return null
        } ?: return null

        // A declaration version outside the supported range, or a protocol version
        // below 1, skips the package.
        val declarationProblem =
            if (file.declarationVersion !in AriToolProtocol.SUPPORTED_DECLARATION_VERSIONS) {
                "unsupported declaration version ${file.declarationVersion}, " +
                    "this host reads " +
                    "${AriToolProtocol.SUPPORTED_DECLARATION_VERSIONS.first}.." +
                    "${AriToolProtocol.SUPPORTED_DECLARATION_VERSIONS.last}"
            } else if (file.protocolVersion < 1) {
                "protocol version ${file.protocolVersion}, " +
                    "this host talks to 1 and above"
            } else {
                null
            }
        if (declarationProblem != null) {
            log.w { "Skipping $packageName: $declarationProblem" }
            return null
        }

        // A capability counts only if the declared protocol version is at or above the version it
        // was introduced in; anything the file lists beyond that is silently not granted.
        val sinceThisVersion = AriToolProtocol.Capability.SINCE_PROTOCOL_VERSION
            .filterValues { since -> since <= file.protocolVersion }.keys
        // Duplicate capability entries collapse in the set, and names the map does not know never
        // survive the intersection.
        val grantedCapabilities = file.capabilities.toSet()
            .intersect(sinceThisVersion)

        // Validation drops what is wrong and keeps what is not, but every drop is
        // logged with its reason.
        val seenToolNames = mutableSetOf<String>()
        // The shared set makes validation order-dependent: the first tool with a given name is
        // kept and later ones are reported as duplicates.
        val validated = file.tools.map { tool -> tool to validateTool(tool, seenToolNames) }
        val tools = validated.mapNotNull { (tool, reason) -> if (reason == null) tool else null }
        val dropped = validated.mapNotNull { (tool, reason) ->
            reason?.let { "tool '${tool.name}' dropped: $it" }
        }
        for (reason in dropped) log.w { "$packageName: $reason" }

        // A package whose every tool was dropped is skipped entirely rather than registered with
        // nothing to offer.
        if (tools.isEmpty()) {
            log.w { "Skipping $packageName: no valid tools declared" }
            return null
        }

        // The label is model-facing too: it is cleaned and cut to 64 characters.
        val label = file.label?.let(::plainModelText)?.take(64)?.trim()?.takeIf { it.isNotEmpty() }
            ?: (
                try {
                    // Label loading can throw for a package that changes mid-read; that falls
                    // through to the package name instead of skipping the package.
                    info.loadLabel(appContext.packageManager).toString()
                } catch (e: Exception) {
                    log.w(e) { "Failed to load label for $packageName, falling back to package name" }
                    null
                }
                )?.let(::plainModelText)?.take(64)?.trim()?.takeIf { it.isNotEmpty() }
            ?: packageName

        return AppToolProvider(
            AriToolProviderDeclaration(
                packageName = packageName,
                label = label,
                declarationVersion = file.declarationVersion,
                tools = tools,
            ),
            grantedCapabilities,
        )
    }

    /**
     * The asset's text, or null if it is missing or over 64 KB. One byte past the
     * limit is read to tell a full-size file from an oversized one.
     */
    private fun readDeclarationAsset(info: ApplicationInfo, packageName: String): String? {
        val stream = declarationSource.openDeclarationAsset(info)
        if (stream == null) {
            log.w { "Skipping $packageName: no ari_tools.json asset" }
            return null
        }
        val bytes = stream.use { input ->
            val buffer = ByteArray(65537)
            var total = 0
            while (total < buffer.size) {
                val count = input.read(buffer, total, buffer.size - total)
                // A negative count means end of stream; copyOf trims the buffer to the bytes
                // actually read, so a file of exactly 65536 bytes ends here and is kept.
                if (count < 0) return@use buffer.copyOf(total)
                total += count
            }
            // Filling all 65537 slots means at least one byte past the 64 KB limit exists, so null
            // marks the asset as oversized.
            null
        }
        if (bytes != null) return String(bytes, Charsets.UTF_8)
        log.w { "Skipping $packageName: ari_tools.json is over 65536 bytes" }
        return null
    }

    /**
     * Decodes the file's own fields and each tool separately, so a single malformed
     * tool is dropped and logged instead of failing the whole file.
     */
    private fun decodeDeclarationFile(packageName: String, text: String): AriToolDeclarationFile {
        val fileObject = baseJson.decodeFromString<JsonElement>(text).jsonObject
        val tools = fileObject["tools"]?.jsonArray ?: JsonArray(emptyList())

        // The tools array is removed before decoding so that one malformed tool cannot fail the
        // file-level fields; tools are decoded one by one below.
        val declarationFile = baseJson.decodeFromJsonElement<AriToolDeclarationFile>(
            JsonObject(fileObject - "tools"),
        )
        val validTools = tools.mapNotNull { element ->
            try {
                baseJson.decodeFromJsonElement<AriToolDeclaration>(element.plainDescriptions())
            } catch (e: CancellationException) {
                throw e
            } catch (cause: Throwable) {
                // The name for the log is taken only from a string-typed name field, cleaned and
                // cut to 32 characters, since the tool itself failed to decode.
                val primitive = (element as? JsonObject)?.get("name") as? JsonPrimitive
                val name = if (primitive != null && primitive.isString) {
                    plainModelText(primitive.content).take(32)
                } else {
                    "unnamed"
                }
                log.w { "$packageName tool '$name' dropped: ${cause.message}" }
                null
            }
        }
        // Only tools that decoded are kept; an empty list here is caught later as no valid tools.
        return declarationFile.copy(tools = validTools)
    }

    /** [plainModelText] over every free-text (model-facing) value in one tool object. */
    private fun JsonElement.plainDescriptions(): JsonObject {
        // Only string-valued description fields are rewritten; non-string ones are left for the
        // decoder to reject.
        val strip: (MutableMap<String, JsonElement>) -> Unit = { fields ->
            (fields["description"] as? JsonPrimitive)?.takeIf { it.isString }?.let {
                fields["description"] = JsonPrimitive(plainModelText(it.content))
            }
        }
        val tool = jsonObject.toMutableMap()
        strip(tool)
        // Arguments are cleaned the same way as the tool; a non-array args value or non-object
        // argument throws here, which drops the tool in the caller.
        tool["args"]?.jsonArray?.let { arguments ->
            tool["args"] = JsonArray(
                arguments.map { argument ->
                    val arg = argument.jsonObject.toMutableMap()
                    strip(arg)
                    JsonObject(arg)
                },
            )
        }
        return JsonObject(tool)
    }

    /**
     * @return a human-readable reason the tool is dropped, or null if it is valid.
     * A repeated name is dropped; the first occurrence wins.
     */
    private fun validateTool(tool: AriToolDeclaration, seenToolNames: MutableSet<String>): String? {
        for (arg in tool.args) {
            // Only enum arguments with values are checked, since their values are the fixed text
            // offered to the model.
            if (arg !is AriToolArg.EnumArg || arg.values.isEmpty()) continue
            val hidden = arg.values.firstOrNull(AriToolValidator.HIDDEN_TEXT::containsMatchIn)
            if (hidden != null) {
                return "arg '${arg.name}' has a value with hidden characters"
            }
        }
        // The name is recorded only once every argument has passed, so a tool dropped for hidden
        // characters does not block a later tool of the same name.
        return if (seenToolNames.add(tool.name)) null else "duplicate name"
    }

    private companion object {
        val log = logging()
    }
}
