/*
 * Draws the voice-dialog screen from a State. With no layout model, it shows the bot's spoken text
 * above a status indicator and the user's live transcript. With a layout model, it hands that
 * model to an injected LayoutRenderer and places a smaller indicator at the bottom. Both variants
 * share Indicator, which maps connection and chat state to one of four animations and cross-fades
 * between them. In the text variant, the two text areas trade full and dimmed white as
 * showTimeoutCountDown flips.
 */
@file:JvmName("DialogWithAriScreenKt")

package com.sylera.ari.ui.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sylera.ari.ChatState
import com.sylera.ari.ConnectionState
import com.sylera.ari.OngoingTranscript
import com.sylera.ari.R
import com.sylera.ari.State
import com.sylera.ari.isError
import com.sylera.ari.joinTextSegmentsWithPunctuation
import com.sylera.ari.ui.animation.LoadingAnimation
import com.sylera.ari.ui.animation.MicrophoneAnimation
import com.sylera.ari.ui.animation.TimeoutAnimation
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel
import com.dorritix.realcompose.AutoScrollText
import com.dorritix.realcompose.AutoScrollTextHeightSpec

import org.koin.compose.koinInject

private val layoutComposables = mapOf(EmailConfirmActionUiModel::class to @Composable {})
private val grayColor = Color(0xFF2E2E2E)
private val darkGrayColor = Color(0xFF1E1E1E)
val activeTextColor = Color(0xFFFFFFFF) // Colors.White
/**
 * Alpha 0x88 is 136 of 255, so the dimmed text is white at about 53% opacity.
 */
val inactiveTextColor = Color(0x88FFFFFF)
val textCornerShape = RoundedCornerShape(24.dp)
/**
 * Kept as a Float and turned into dp where it is used, so the text-variant indicator is 74.dp
 * square.
 */
const val animationSize = 74f

@Composable
fun DialogWithAriScreen(
    state: State
) {
    val connectionState = state.connectionState
    
    // The layout model decides the variant: null gives the text variant, otherwise the layout
    // variant. The layout branch ignores botSpokenText and userTranscription.
    if (state.layoutUiModel == null) {
        DialogWithAriScreenInternal(
            chatState = state.chatState,
            connectionState = connectionState,
            botSpokenText = state.botSpokenText,
            userTranscription = state.userTranscription
        )
    } else {
        DialogWithAriScreenInternal(
            chatState = state.chatState,
            connectionState = connectionState,
            layoutUiModel = state.layoutUiModel
        )
    }
}

@Composable
internal fun DialogWithAriScreenInternal(
    chatState: ChatState,
    connectionState: ConnectionState,
    botSpokenText: String,
    userTranscription: OngoingTranscript
) {
    // Joins the stable and unstable parts of the transcript into the single string shown in the
    // lower text area.
    val userTranscriptStr =
        joinTextSegmentsWithPunctuation(userTranscription.stableText, userTranscription.unstableText)

    val isBlankBotSpokenText = botSpokenText.isBlank()
    // True while the chat state is BotTalking or while any non-blank bot text remains. So the bot
    // text stays visible after the BotTalking state ends, as long as the text is non-blank.
    val userIsTalking = chatState is ChatState.BotTalking || !isBlankBotSpokenText

    // True when the bot text is blank or the user is talking. Example: leftover bot text while the
    // user talks still gives true, so the bot text dims and the transcript goes full white.
    val showTimeoutCountDown =
        isBlankBotSpokenText || chatState == ChatState.UserTalking.INSTANCE
    val responseTextColor = animateColorAsState(
        if (showTimeoutCountDown) inactiveTextColor else activeTextColor,
        label = "responseTextColor"
    )
    val queryTextColor = animateColorAsState(
        if (showTimeoutCountDown) activeTextColor else inactiveTextColor,
        label = "queryTextColor"
    )
    Column(
        modifier = Modifier
            .padding(horizontal = 128.dp, vertical = 18.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bot text takes the remaining column height through weight(1f) and animates in and
        // out as userIsTalking changes.
        AnimatedVisibility(
            modifier = Modifier.weight(1f),
            visible = userIsTalking
        ) {
            AutoScrollText(
                text = botSpokenText,
                heightSpec = AutoScrollTextHeightSpec.Lines(),
                modifier = Modifier
                    .clip(textCornerShape)
                    .testTag("outputView"),
                textSize = 26.sp,
                color = responseTextColor.value,
                lineHeight = 38.sp,
                fontWeight = FontWeight.Normal
            )
        }
        Indicator(
            connectionState = connectionState,
            chatState = chatState,
            modifier = Modifier
                .padding(top = 24.dp, bottom = 12.dp)
                .size(animationSize.dp)
        )
        // The first matching branch wins. Connecting beats everything, so a non-blank transcript
        // is hidden while connecting. The ready prompt appears only when both texts are blank and
        // the chat is New or WaitingForUserTalkWithTimeout. Otherwise the transcript is shown,
        // even when it is empty.
        val staticText: String = when {
            connectionState == ConnectionState.Connecting -> stringResource(R.string.connecting_status)
            userTranscriptStr.isBlank() && isBlankBotSpokenText && (chatState == ChatState.New.INSTANCE || chatState is ChatState.WaitingForUserTalkWithTimeout) -> stringResource(
                R.string.ready_status
            )

            else -> userTranscriptStr
        }
        AutoScrollText(
            text = staticText,
            heightSpec = AutoScrollTextHeightSpec.Lines(),
            modifier = Modifier
                .clip(textCornerShape)
                .testTag("inputView"),
            textSize = 26.sp,
            color = queryTextColor.value,
            lineHeight = 38.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
internal fun Indicator(
    connectionState: ConnectionState,
    chatState: ChatState,
    modifier: Modifier = Modifier
) {
    // Checks run in order, so a connection error shows Loading even while the user is talking. Any
    // chat state not listed falls through to the static microphone.
    val status = when {
        connectionState.isError() -> AnimationState.Loading
        chatState == ChatState.BotThinking.INSTANCE -> AnimationState.Loading
        chatState == ChatState.UserTalking.INSTANCE -> AnimationState.MicrophoneListening
        chatState is ChatState.WaitingForUserTalkWithTimeout -> AnimationState.WaitingForUserWithTimeout
        else -> AnimationState.StaticMicrophone
    }

    // Because the content is keyed by status, only a change of animation kind triggers the fade-in
    // and fade-out cross-fade. Updates within the same kind do not.
    AnimatedContent(
        targetState = status,
        modifier = modifier.testTag("animationIcon"),
        contentAlignment = Alignment.Center,
        transitionSpec = { fadeIn() togetherWith fadeOut() }
    ) { targetState ->
        when (targetState) {
            AnimationState.Loading -> LoadingAnimation()
            AnimationState.MicrophoneListening -> MicrophoneAnimation(true)
            AnimationState.StaticMicrophone -> MicrophoneAnimation(false)
            // Receives the current chatState from the enclosing call, not from targetState, so the
            // timeout animation can read the state's own data.
            AnimationState.WaitingForUserWithTimeout -> TimeoutAnimation(chatState)
        }
    }
}

/**
 * Layout variant. The box has uneven side padding and no bottom padding, and the indicator is
 * shrunk to 46.dp so it fits over the rendered layout.
 */
@Composable
internal fun DialogWithAriScreenInternal(
    chatState: ChatState,
    connectionState: ConnectionState,
    layoutUiModel: LayoutUiModel,
    modifier: Modifier = Modifier,
    layoutRenderer: LayoutRenderer = koinInject()
) {
    Box(
        modifier = modifier
            .padding(
                start = 96.dp,
                top = 42.dp,
                end = 93.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first inside the Box, so the Indicator added after it is stacked on top of the
        // rendered layout.
        layoutRenderer.Render(
            layoutUiModel = layoutUiModel,
            modifier = Modifier.fillMaxSize()
        )

        Indicator(
            connectionState = connectionState,
            chatState = chatState,
            modifier = Modifier
                .padding(bottom = 22.dp)
                .align(Alignment.BottomCenter)
                .size(46.dp)
        )
    }
}
