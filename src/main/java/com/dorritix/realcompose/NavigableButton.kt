@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.dorritix.realcompose

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * The kit's button for the glasses' navigation: [focusRequester] gives it focus, and while it has
 * focus it is bordered in [borderColor]. [NavigableButtonContentLambda] draws it, labelled with the
 * permission request; colours left unspecified come from the theme.
 */
@JvmName("NavigableButton")
@Composable
fun NavigableButton(
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    disabledContainerColor: Color = Color.Unspecified,
    disabledContentColor: Color = Color.Unspecified,
    accentColor: Color = Color.Unspecified,
    borderColor: Color = Color.White,
    shape: Shape = ButtonDefaults.shape,
    contentPadding: PaddingValuesImpl = ButtonDefaults.ContentPadding as PaddingValuesImpl,
) {
    // Typed Any? and read with == true, so a null or non-Boolean value counts as unfocused.
    val focused = remember { mutableStateOf<Any?>(false) }
    // Colours go in as the raw bits of Color.value, a ULong, and toLong keeps every bit. A changed
    // value of 0 leaves the body to compare its inputs.
    NavigableButtonContentLambda(
        containerColor.value.toLong(), contentColor.value.toLong(), modifier, focused.value == true, shape,
        borderColor.value.toLong(), focusRequester, onClick, contentPadding, focused,
    ).invoke(currentComposer, 0)
}
