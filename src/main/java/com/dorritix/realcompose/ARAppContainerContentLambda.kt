/*
 * Supplies composable bodies that wrap a ComposableLambdaImpl content, with classId choosing the
 * body inside invoke. Body 0 builds a full-size Box node filled with the colour scheme's
 * background and centres the content in it. Body 1 hands content to
 * LazySaveableStateHolderProvider. Every other id just invokes content. The bodies that can skip
 * check the changed flags first and call skipToGroupEnd when they do not run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.dorritix.realcompose

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import standin.androidx.compose.foundation.ImageKt
import standin.androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import standin.androidx.compose.foundation.layout.SizeKt
import standin.androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.material3.ColorScheme
import standin.androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import standin.androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import standin.androidx.compose.ui.graphics.Brush
import androidx.compose.ui.node.ComposeUiNode

import standin.coil3.util.LifecyclesKt

import kotlin.jvm.functions.Function2

class ARAppContainerContentLambda(
    val content: ComposableLambdaImpl,
    // Selects which of the shared bodies invoke runs.
    val classId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) :
    Function2<ComposerImpl, Int, Unit> {

    /**
     * Always picks body 1 and ignores its Int argument, so this form yields the
     * LazySaveableStateHolderProvider wrapper.
     */
    constructor(content: ComposableLambdaImpl, @Suppress("UNUSED_PARAMETER") unused: Int) : this(content, 1, 0)

    override fun invoke(kComposer: ComposerImpl, kChanged: Int) {
        when (classId) {
            0 -> {
                // Runs the body unless the composer allows skipping: the second argument is false
                // only when the low two bits of kChanged are 0b10, e.g. kChanged 2 gives false
                // while 0 or 3 give true.
                if (kComposer.shouldExecute(kChanged and 0b1, kChanged and 0b11 != 0b10)) {
                    // Full-size box in the theme's background colour, centring the content.
                    val modifier = ImageKt.background_bw27NRU(
                        SizeKt.FillWholeMaxSize,
                        (kComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).background,
                        Brush.RectangleShape
                    )
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val keyHash = kComposer.compositeKeyHashCode.hashCode()
                    val localMap = kComposer.currentCompositionLocalMap
                    val materialized = LifecyclesKt.materializeModifier(kComposer, modifier)
                    val factory = ComposeUiNode.Constructor
                    // Opens the layout node: a new ComposeUiNode is created only while inserting
                    // on first composition, and later recompositions reuse the existing one
                    // through useNode; endNode below must close it.
                    kComposer.startReusableNode()
                    if (kComposer.inserting) {
                        kComposer.createNode(factory)
                    } else {
                        kComposer.useNode()
                    }
                    // Measure policy, resolved locals and modifier are written onto the current
                    // node through Updater once the node is open.
                    Updater.set_impl(kComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(kComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written when inserting or when it differs from the
                    // remembered value, so an unchanged hash causes no write on recomposition.
                    if (kComposer.inserting || kComposer.rememberedValue() != keyHash) {
                        `ObjectListKt$$ExternalSyntheticOutline0`.m(keyHash, kComposer, keyHash, setKeyHash)
                    }
                    Updater.set_impl(kComposer, materialized, ComposeUiNode.SetModifier)
                    // Children are composed while the node is open, with BoxScopeInstance as their
                    // scope, so they become this Box's children.
                    content.invoke(BoxScopeInstance, kComposer, 6)
                    kComposer.endNode()
                } else {
                    // Skipping still moves past the whole group, so the composer's position stays
                    // matched to the slot table.
                    kComposer.skipToGroupEnd()
                }
            }
            1 -> {
                // No skip check here: the provider is called on every invoke with fixed flags from
                // updateChangedFlags(7).
                LazyLayoutKt.LazySaveableStateHolderProvider(content, kComposer, Updater.updateChangedFlags(7))
            }
            2 -> {
                if (kComposer.shouldExecute(kChanged and 0b1, kChanged and 0b11 != 0b10)) {
                    content.invoke(kComposer, 0)
                } else {
                    kComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (kComposer.shouldExecute(kChanged and 0b1, kChanged and 0b11 != 0b10)) {
                    content.invoke(kComposer, 0)
                } else {
                    kComposer.skipToGroupEnd()
                }
            }
        }
    }
}
