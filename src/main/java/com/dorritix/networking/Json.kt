package com.dorritix.networking

import kotlinx.serialization.json.Json

/** The Json every part of the app reads and writes with: unknown keys are skipped. */
@JvmField
val baseJson: Json = Json {
    ignoreUnknownKeys = true
    // Properties still at their default value are written out too, not omitted.
    encodeDefaults = true
}
