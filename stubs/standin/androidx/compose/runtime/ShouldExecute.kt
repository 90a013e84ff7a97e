package standin.androidx.compose.runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

/**
 * Composer.shouldExecute with its arguments in the order the decompiled composables of the first
 * commit pass them (flags first); it forwards to the runtime's (parametersChanged, flags).
 */
@OptIn(InternalComposeApi::class)
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, flags)
