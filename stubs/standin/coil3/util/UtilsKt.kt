package standin.coil3.util

import androidx.compose.runtime.Composer

/**
 * Stand-in for the preview invoker of Compose's tooling, which R8 merged under the name UtilsKt:
 * calls the composable [methodName] of [className] with [args], the composer and changed flags
 * that force it to run.
 */
object UtilsKt {
    @JvmStatic
    fun invokeComposable(className: String, methodName: String, composer: Composer, vararg args: Any?) {
        val method = Class.forName(className).declaredMethods.first {
            it.name == methodName && it.parameterCount == args.size + 2 && it.parameterTypes[args.size] == Composer::class.java
        }
        method.isAccessible = true
        method.invoke(null, *args, composer, 1)
    }
}
