/*
 * Builds the content of a focusable button: it picks the colors, adds an optional border, wires
 * focus handling and then calls Button. Colors given as packed Longs fall back to the color
 * scheme's default button colors. Focus changes reach the caller through a remembered
 * NavigableButtonStateSetter that writes into focusedState. On each run the composer either runs
 * the whole body or skips the group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.dorritix.realcompose

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import standin.androidx.compose.material3.ButtonKt
import androidx.compose.material3.ColorScheme
import standin.androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import standin.androidx.compose.runtime.internal.Thread_jvmKt
import standin.androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import standin.androidx.compose.runtime.shouldExecute

/**
 * Holds the arguments captured from the caller, so the composer can run the button body again with
 * the same values.
 */
class NavigableButtonContentLambda(
    val containerColor: Long,
    val contentColor: Long,
    val modifier: Modifier,
    val hasBorder: Boolean,
    val shape: Shape,
    val borderColor: Long,
    val processor: FocusRequester,
    val onClick: Function0<Unit>,
    val contentPadding: PaddingValuesImpl,
    val focusedState: MutableState<Any?>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        // If shouldExecute returns false, nothing is rebuilt and the group is skipped in the else
        // branch.
        if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val scheme = impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme
            // The default button colors are built once and cached on the color scheme
            var colors = scheme.defaultButtonColorsCached
            // The first call on a scheme builds the defaults from its tokens and stores them
            // there, so later buttons reuse the same ButtonColors.
            if (colors == null) {
                colors = ButtonColors(
                    ColorSchemeKt.fromToken(scheme, 26),
                    ColorSchemeKt.fromToken(scheme, 10),
                    ColorSchemeKt.fromToken(scheme, 18).copy(alpha = 0.12f),
                    ColorSchemeKt.fromToken(scheme, 18).copy(alpha = 0.38f)
                )
                scheme.defaultButtonColorsCached = colors
            }
            // 16L is the packed value of Color.Unspecified
            val container = if (containerColor != 16L) Color(containerColor.toULong()) else colors.containerColor
            val content = if (contentColor != 16L) Color(contentColor.toULong()) else colors.contentColor
            // The comparison is always false, so the disabled colors always come from the default
            // set.
            val dContainer = if (Color.Unspecified != Color.Unspecified) Color.Unspecified else colors.disabledContainerColor
            val dContent = if (Color.Unspecified != Color.Unspecified) Color.Unspecified else colors.disabledContentColor
            val btn = ButtonColors(containerColor = container, contentColor = content, disabledContainerColor = dContainer, disabledContentColor = dContent)
            val borderWidth = 2.dp
            // With hasBorder the button gets a 2 dp solid border in borderColor, clipped to the
            // button's shape; padding(0.dp) adds no inset. Without it, no border is added.
            val borderMod = if (hasBorder) Modifier.then(BorderModifierNodeElement(borderWidth, SolidColor(Color(borderColor.toULong())), shape)).padding(0.dp) else Modifier
            // The border goes after the caller's modifier in the chain.
            val fullMod = modifier.then(borderMod)
            // The setter is created on the first composition and kept in the slot table, so later
            // recompositions pass the same callback instance.
            var remembered = impl.rememberedValue()
            if (remembered == Composer.Empty) {
                remembered = NavigableButtonStateSetter(focusedState, 0)
                impl.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val cb = remembered as Function1<FocusState, Unit>
            // Focus is allowed first, then processor is attached so callers can move focus here,
            // then every focus change is reported to the setter.
            val focused = fullMod
                .focusProperties { canFocus = true }
                .focusRequester(processor)
                .onFocusChanged(cb)
                .then(ComposedModifier(NavigableButtonModifier()))
            // The row lambda gets the packed contentColor field as it stands.
            val rowContent = Thread_jvmKt.rememberComposableLambda(601275508, NavigableButtonRowLambda(contentColor), impl)
            // Enabled is passed as true, so the button takes clicks and draws with the chosen colors.
            ButtonKt.Button(onClick, focused, true, shape, btn, null, contentPadding, rowContent, impl, 805306368)
        } else {
            impl.skipToGroupEnd()
        }
    }
}
