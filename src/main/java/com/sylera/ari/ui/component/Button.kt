/*
 * Both public Button overloads pass everything to ButtonRow. The text overload puts its single
 * icon after the text, with an optional content description; the model overload supplies a start
 * and an end icon, without a description. ButtonRow turns the type's packed colour longs into
 * Colors and builds one modifier chain. That chain sizes, clips, fills, borders and pads the row,
 * and it takes clicks only in the default state. RenderIcon draws a tinted drawable without a
 * description.
 */
package com.sylera.ari.ui.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonState
import com.sylera.ari.ui.model.component.ButtonType
import com.sylera.ari.ui.model.component.ButtonUiModel

/**
 * A button of the given [type] (its colours) and [size] (height, text and padding), with an
 * optional [icon] after the text; a disabled one is dimmed and takes no clicks.
 */
@Composable
fun Button(
    text: String,
    type: ButtonType,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    @StringRes iconContentDescription: Int? = null,
    state: ButtonState = ButtonState.Default,
    shape: ButtonShape = ButtonShape.Default,
    onClick: () -> Unit = {},
) {
    // This overload passes no start icon, so its icon becomes the end icon.
    ButtonRow(text, type, size, modifier, null, icon, iconContentDescription, state, shape, onClick)
}

/** The button [uiModel] describes, with its icons before and after the text. */
@Composable
fun Button(
    uiModel: ButtonUiModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // No description is passed, so the model's end icon is not described to accessibility
    // services.
    ButtonRow(
        uiModel.text, uiModel.type, uiModel.size, modifier, uiModel.startIconRes, uiModel.endIconRes, null,
        uiModel.state, uiModel.shape, onClick,
    )
}

@Composable
private fun ButtonRow(
    text: String,
    type: ButtonType,
    size: ButtonSize,
    modifier: Modifier,
    startIcon: Int?,
    endIcon: Int?,
    iconContentDescription: Int?,
    state: ButtonState,
    shape: ButtonShape,
    onClick: () -> Unit,
) {
    // Colours arrive as packed longs and are read as unsigned values: the same bits,
    // reinterpreted.
    val contentColor = Color(type.contentColor.toULong())
    val border = type.border
    // Order matters: alpha dims the whole row, clip comes before the background and clickable so
    // both stay inside the shape, and padding comes last so its area is clickable too.
    Row(
        modifier = modifier
            .alpha(state.alpha)
            .height(size.height.dp)
            .clip(shape.shape)
            .background(Color(type.containerColor.toULong()), shape.shape)
            .then(if (border != null) Modifier.border(BorderStroke(1.dp, Color(border.color.toULong())), shape.shape) else Modifier)
            .clickable(enabled = state == ButtonState.Default, onClick = onClick)
            .padding(size.contentPadding),
        horizontalArrangement = Arrangement.spacedBy(size.iconPadding.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The start icon takes the text colour, at 20 dp.
        startIcon?.let { RenderIcon(it, contentColor, Modifier.size(20.dp)) }
        // maxLines = 1 keeps every button one line high, matching its fixed height.
        Text(text = text, color = contentColor, style = size.textStyle, maxLines = 1)
        // The end icon is tinted like the text, and its description is resolved only when one is
        // given.
        endIcon?.let {
            Image(
                painter = painterResource(it),
                contentDescription = iconContentDescription?.let { description -> stringResource(description) },
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(contentColor),
            )
        }
    }
}

/** The drawable [resId] tinted with [tint]. */
@JvmName("RenderIcon_3IgeMak")
@Composable
fun RenderIcon(@DrawableRes resId: Int, tint: Color, modifier: Modifier) {
    // The tint replaces the drawable's own colours.
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier,
        colorFilter = ColorFilter.tint(tint),
    )
}
