package com.sylera.ari.visibility

/** Who asks for Ari's visibility to change. */
enum class VisibilitySource { AppError }

/** The visibility asked for: minimised is hidden, the session ending by its strategy. */
enum class VisibilityState { Minimised }

/** Changes Ari's visibility as [source] asks: to minimise it is to hide it. */
fun AriVisibilityController.requestVisibility(source: VisibilitySource, visibilityState: VisibilityState) {
    // Minimised only hides, and source is not read. A new VisibilityState needs its own branch
    // here.
    when (visibilityState) {
        VisibilityState.Minimised -> hide()
    }
}
