/*
 * Composables that show status indicators as Lottie animations: a thinking loop, a listening
 * microphone with a static icon when the mic is inactive, and a one-shot timeout countdown. Each
 * animation goes through IndicatorAnimation, which loads a composition from a raw resource, works
 * out a playback speed and plays it for the given number of iterations. TimeoutAnimation collects
 * the remaining time from ChatState.timeoutEffect into local state and passes it as the seconds
 * the animation should last. factorOffset adds a FactorOffsetElement, so a layout is shifted by a
 * fraction of its own measured size.
 */
package com.sylera.ari.ui.animation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.sylera.ari.ChatState
import com.sylera.ari.R
import com.sylera.ari.timeoutEffect

// Loading animation
@Composable
fun LoadingAnimation(modifier: Modifier = Modifier) {
    IndicatorAnimation(
        resId = R.raw.anim_loading_thinking,
        modifier = modifier
            .fillMaxSize()
            .testTag("loadingIndicator"),
        scale = ZoomContentScale(0.91f),
    )
}

// Microphone indicator: animated while listening, static icon otherwise
@Composable
fun MicrophoneAnimation(
    micIsActive: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (micIsActive) {
            // Shifts the animation left by 2.35% of its own width and up by 0.5% of its height; at
            // 200 px wide the x shift is -4.7, which rounds to -5 px.
            IndicatorAnimation(
                resId = R.raw.anim_mic_listening,
                modifier = Modifier
                    .fillMaxSize()
                    .factorOffset(xFactor = -0.0235f, yFactor = -0.005f)
                    .testTag("micListeningIndicator"),
                scale = ZoomContentScale(0.61f),
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_microphone_non_speaking),
                contentDescription = "Microphone",
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("micNonSpeakingIndicator"),
            )
        }
    }
}

// Timeout countdown animation, played once
@Composable
fun TimeoutAnimation(state: ChatState, modifier: Modifier = Modifier) {
    // Stays at Int.MAX_VALUE until timeoutEffect reports a time; used as seconds, this gives a
    // near-zero speed, so the countdown barely moves before the first report.
    var timeLeft by remember { mutableIntStateOf(Int.MAX_VALUE) }
    // Keyed on state, so a new ChatState cancels the running timeoutEffect and starts one for the
    // new state.
    LaunchedEffect(state) {
        state.timeoutEffect(onTimeout = { newTime ->
            timeLeft = newTime
        })
    }
    IndicatorAnimation(
        resId = R.raw.ari_animation_timeout_10s,
        modifier = modifier.testTag("timeoutIndicator"),
        iterations = 1,
        seconds = timeLeft,
    )
}

// Modifier extension for offset animation
fun Modifier.factorOffset(xFactor: Float, yFactor: Float) = this.then(
    FactorOffsetElement().also {
        // Each call builds a fresh element, which Compose compares with the previous one through
        // FactorOffsetElement.equals.
        it.xFactor = xFactor
        it.yFactor = yFactor
    },
)

/**
 * Plays a raw-resource Lottie file; Lottie treats the default Int.MAX_VALUE iterations as
 * repeating forever, and a non-null seconds rescales speed.
 */
@Composable
fun IndicatorAnimation(
    resId: Int,
    modifier: Modifier,
    scale: ContentScale = ContentScale.Fit,
    iterations: Int = Int.MAX_VALUE,
    seconds: Int? = null,
) {
    val spec = LottieCompositionSpec.RawRes(resId)
    val result = rememberLottieComposition(spec)

    // Stretch or squeeze the animation so that it lasts the given number of seconds
    val animationSpeed = if (seconds != null) {
        // result.value is null until loading ends, so a 10,000 ms duration is assumed; a 10 s file
        // with seconds = 5 gives speed 10 / 5 = 2.
        val duration = result.value?.duration ?: 10_000f // default to 10s
        (duration / 1000f) / seconds.toFloat()
    } else {
        1f
    }

    val composition = result.value
    // Immediately stops the current run at once when the animation's inputs change, such as the
    // speed, instead of letting it finish first.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = iterations,
        speed = animationSpeed,
        cancellationBehavior = LottieCancellationBehavior.Immediately,
    )

    // Progress is passed as a lambda, so it is read during drawing rather than recomposing this
    // function on every frame.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        contentScale = scale,
    )
}
