/*
 * Avatar layers a fallback, then a photo, inside a clipped box sized from the model, and adds a
 * status image on top. The image request is built asynchronously through the builder from
 * LocalImageRequestBuilder. The fallback is always drawn first, and the photo is drawn over it
 * once its request exists.
 */
package com.sylera.ari.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.ImageRequestBuilderKt.LocalImageRequestBuilder
import com.sylera.ari.ui.model.component.avatar.AvatarUiModel

/**
 * A person's picture, loaded with the request [LocalImageRequestBuilder] authenticates; until it
 * loads, or without one, the [AvatarUiModel.vector] icon or the initials on the avatar's colour.
 * The presence dot sits at the bottom end.
 */
@Composable
fun Avatar(model: AvatarUiModel, modifier: Modifier = Modifier) {
    // The model's size is a plain number read as dp, and it also sizes the text.
    val size = model.size.size.dp
    val builder = LocalImageRequestBuilder.current
    // A blank photo url counts as no photo, so no request is built.
    val photo = model.photo?.takeIf { it.isNotBlank() }
    // A change of photo or builder reruns the suspending builder; the state starts as null until
    // the first request is set.
    val request by produceState<ImageRequest?>(null, photo, builder) {
        value = photo?.let { builder.buildAuthenticatedImageRequest(it) }
    }
    Box(modifier = modifier.size(size)) {
        Box(
            modifier = Modifier.size(size).clip(model.shape.shape).background(model.backgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            val vector = model.vector
            if (vector != null) {
                // The icon is inset by a fifth of the size on each side: a 40 dp avatar gets 8 dp
                // of padding.
                Icon(vector, contentDescription = null, tint = AriColors.GeneralForeground, modifier = Modifier.padding(size / 5))
            } else {
                // The font is 0.4 of the size: a 40 dp avatar uses 16 sp.
                Text(
                    text = model.firstname,
                    color = AriColors.GeneralForeground,
                    style = AriTypographyTokens.ParagraphMiniBold.copy(fontSize = (model.size.size * 0.4f).sp),
                )
            }
            // This is drawn after the fallback in the same box, so a loaded picture covers it,
            // cropped to the clipped shape.
            request?.let {
                AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(size), contentScale = ContentScale.Crop)
            }
        }
        // The status image sits in the outer, unclipped box, so the shape does not cut off the
        // dot.
        model.statusIndicator?.let { status ->
            Image(
                painter = painterResource(status.resId),
                contentDescription = status.name,
                modifier = Modifier.align(Alignment.BottomEnd).size(model.size.statusSize.dp),
            )
        }
    }
}
