/*
 * Acts as one shared `Function1` whose behaviour is picked by `classId`. Some branches fill a Koin
 * `Module` with singleton, factory and scoped definitions. Others rebuild Compose text objects
 * (locales, offsets, paragraph and span styles, annotations, link and motion settings) from the
 * lists and primitives their savers stored. A few branches are small mappers over strings, regex
 * matches and connection dependencies. The only state is the `classId` fixed at construction, so
 * one instance always runs the same branch. Within each Koin branch, a definition is indexed under
 * its primary type before any secondary type is bound to the same factory, and the scope is
 * declared last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE")

package com.sylera.ari

import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString.Range
import androidx.compose.ui.text.AnnotationType
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.LinkAnnotation.Clickable
import androidx.compose.ui.text.LinkAnnotation.Url
import standin.androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import standin.androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.StringAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextMotion.Linearity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

import coil3.compose.AsyncImagePainter.State

import com.sylera.ari.accessibility.AriAccessibilityService
import com.sylera.ari.accessibility.SafeVolumeWarningDetector
import com.sylera.ari.apptools.availability.AppToolAvailability
import com.sylera.ari.apptools.availability.AppToolAvailabilityWriter
import com.sylera.ari.apptools.catalogue.AvailableAriToolsRepository
import com.sylera.ari.apptools.catalogue.SessionAppTools
import com.sylera.ari.apptools.ipc.AppToolProviderClient
import com.sylera.ari.apptools.ipc.AppToolProviderConnections
import com.sylera.ari.apptools.ipc.PendingAppToolCalls
import com.sylera.ari.apptools.PlainModelTextKt.plainModelText
import com.sylera.ari.connection.AriClientImpl
import com.sylera.ari.connection.AriConnectionDependency
import com.sylera.ari.connection.qualifier
import com.sylera.ari.connection.dependency.AriClientDependency
import com.sylera.ari.connection.dependency.AudioBufferInjector
import com.sylera.ari.connection.dependency.ConnectionParamsProvider
import com.sylera.ari.connection.dependency.MicrophoneRequester
import com.sylera.ari.connection.dependency.OblarioClientConnector
import com.sylera.ari.connection.dependency.ToolsInjector
import com.sylera.ari.connection.ice.AriHostIceConfigProvider
import com.sylera.ari.connection.ice.IceConfigProvider
import com.sylera.ari.connection.performance.AriClientOperationPerformanceMonitor
import com.sylera.ari.connection.performance.DatadogAriClientOperationPerformanceMonitor
import com.sylera.ari.device.DeviceStatusCollector
import com.sylera.ari.tool.ConfigureDeviceTool
import com.sylera.ari.tool.EndSessionTool
import com.sylera.ari.tool.InvokeAppToolTool
import com.sylera.ari.tool.NavigateHomeTool
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.apps_management.CloseAppTool
import com.sylera.ari.tool.apps_management.GetForegroundAppTool
import com.sylera.ari.tool.apps_management.LaunchAppTool
import com.sylera.ari.tool.apps_management.ListAppsTool
import com.sylera.ari.tool.calling.CallContactTool
import com.sylera.ari.tool.token_management.AriOverlayVisibilityOnLoginBehavior
import com.sylera.ari.tool.token_management.AriVisibilityOnLoginBehavior
import com.sylera.ari.tool.token_management.LoginTool
import com.sylera.ari.tool.token_management.LogoutTool
import com.dorritix.common.CloseableResource
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.statusbar.SystemStatusViewModel
import com.dorritix.statusbar.battery.BatteryViewModel
import com.dorritix.statusbar.bluetooth.BluetoothViewModel
import com.dorritix.statusbar.network.NetworkViewModel
import com.dorritix.statusbar.time.TimeViewModel

import io.ktor.client.HttpClientConfig
import android.util.Log as ContextUtils

import kotlin.reflect.KClass

import kotlinx.coroutines.Deferred

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.binds
import org.koin.ext.getFullName

/**
 * Every instance routes `invoke` to one branch chosen by `classId`. Two instances with the same id
 * behave the same, so one class can serve many unrelated callbacks.
 */
@OptIn(KoinInternalApi::class)
class SharedOneArgumentLambda(val classId: Int) : Function1<Any?, Any?> {

    /**
     * The second argument is ignored; only `classId` is kept.
     */
    constructor(classId: Int, unused: Any?) : this(classId)

    /**
     * Each branch casts `p0` to the type it expects, so input of the wrong shape fails with a cast
     * or index exception rather than a null result. Branches that only register definitions return
     * `Unit`.
     */
    public override fun invoke(p0: Any?): Any? {
        // Shared `Unit` result for the branches that only mutate the module they are given.
        val unit: Unit = Unit
        when (classId) {
            0 -> {
                // Registers device services in the root scope. The three singletons are built
                // once, on first request, because creation at start is not requested. The five
                // view models use factory kind, so every request gets a fresh instance.
                val module = p0 as Module
                val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
                val definition = BeanDefinition(rootScopeQualifier, ConnectivityManager::class, null, SharedTwoArgumentLambda(20), Kind.Singleton)
                module.indexPrimaryType(SingleInstanceFactory(definition))
                val definition2 = BeanDefinition(rootScopeQualifier, WifiManager::class, null, SharedTwoArgumentLambda(21), Kind.Singleton)
                module.indexPrimaryType(SingleInstanceFactory(definition2))
                val definition3 = BeanDefinition(rootScopeQualifier, BatteryMonitor::class, null, SharedTwoArgumentLambda(22), Kind.Singleton)
                module.indexPrimaryType(SingleInstanceFactory(definition3))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, BatteryViewModel::class, null, SharedTwoArgumentLambda(23), Kind.Factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TimeViewModel::class, null, AriApplicationAppModuleSingleOf(7), Kind.Factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, NetworkViewModel::class, null, AriApplicationAppModuleSingleOf(8), Kind.Factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, BluetoothViewModel::class, null, SharedTwoArgumentLambda(24), Kind.Factory)))
                module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SystemStatusViewModel::class, null, AriApplicationAppModuleSingleOf(9), Kind.Factory)))
                return unit
            }
            1 -> {
                // Maps 0 and 1 to two fixed `TextUnitType` values. Any other input, null included,
                // falls to the third.
                return when (p0) {
                    0 -> {
                        TextUnitType(8589934592L)
                    }

                    1 -> {
                        TextUnitType(4294967296L)
                    }

                    else -> {
                        TextUnitType(0L)
                    }
                }
            }
            2 -> {
                // A saved `false` marks an unspecified offset. Otherwise the list must hold at
                // least two `Float`s, x then y, for example `[3f, 4f]` giving `Offset(3f, 4f)`.
                if (p0 == false) return Offset.Unspecified
                val list = p0 as List<*>
                val x = list[0] as Float
                val y = list[1] as Float
                return Offset(x, y)
            }
            3 -> {
                val list = p0 as List<*>
                // Presized to the saved count. An empty list gives an empty `LocaleList`.
                val locales = ArrayList<Locale>(list.size)
                for (item in list) {
                    // A `false` or null entry makes `restoreOrNull` return null, and the `!!` then
                    // throws. Every saved locale must be present.
                    locales.add(restoreOrNull<Locale>(SaversKt.LocaleSaver, item)!!)
                }
                return LocaleList(locales)
            }
            4 -> {
                val languageTag = p0 as String
                // Java parses the tag as far as it can. A tag it cannot read yields the
                // undetermined locale, which is only logged here and not rejected.
                val javaUtilLocale = java.util.Locale.forLanguageTag(languageTag)
                if (javaUtilLocale.toLanguageTag() == "und") {
                    ContextUtils.e("Locale", "The language tag " + languageTag + " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'.")
                }
                // The result wraps the Java locale even when it is undetermined, so callers still
                // get a `Locale` for a bad tag.
                return Locale(javaUtilLocale)
            }
            5 -> {
                val list = p0 as List<*>
                // The saved list is `[tag, styles]`. Styles saved as `false` or null restore as
                // null.
                val tag = list[0] as String
                val textLinkStyles = restoreOrNull<TextLinkStyles>(SaversKt.TextLinkStylesSaver, list[1])
                // No interaction listener is restored, so a rebuilt clickable link carries only
                // its tag and styles.
                return Clickable(tag, textLinkStyles, null)
            }
            6 -> {
                val list = p0 as List<*>
                // The list holds alignment, trim and mode in that order. Each is required, and a
                // null entry throws at the `!!`.
                val alignment = restoreValueClass<LineHeightStyle.Alignment>(SaversKt.LineHeightStyleAlignmentSaver, list[0])!!
                val trim = restoreValueClass<LineHeightStyle.Trim>(SaversKt.LineHeightStyleTrimSaver, list[1])!!
                val mode = restoreValueClass<LineHeightStyle.Mode>(SaversKt.LineHeightStyleModeSaver, list[2])!!
                return LineHeightStyle(alignment = alignment, trim = trim, mode = mode)
            }
            // The saved form is the alignment's float value, passed straight to the constructor.
            7 -> return LineHeightStyle.Alignment(p0 as Float)
            // The saved value is the hash code of one of the four trims. A value matching none
            // makes `first` throw `NoSuchElementException`.
            8 -> return listOf(LineHeightStyle.Trim.FirstLineTop, LineHeightStyle.Trim.LastLineBottom, LineHeightStyle.Trim.Both, LineHeightStyle.Trim.None).first { it.hashCode() == p0 }
            9 -> {
                // The saved layout is `[type, item, start, end, tag]`. `start` and `end` come back
                // as-is and are not checked against any text length.
                val list = p0 as List<*>
                val annotationType = list[0] as AnnotationType
                val start = list[2] as Int
                val end = list[3] as Int
                val tag = list[4] as String
                // Picks the saver by the type's ordinal. An ordinal above 6 throws
                // `NoWhenBranchMatchedException`.
                when (annotationType.ordinal) {
                    0 -> {
                        val paragraphStyle = restoreOrNull<ParagraphStyle>(SaversKt.ParagraphStyleSaver, list[1])
                        // A paragraph style saved as `false` or null restores to null, so the `!!`
                        // throws. The same holds for the next five item kinds.
                        return Range(paragraphStyle!!, start, end, tag)
                    }

                    1 -> {
                        val spanStyle = restoreOrNull<SpanStyle>(SaversKt.SpanStyleSaver, list[1])
                        return Range(spanStyle!!, start, end, tag)
                    }

                    2 -> {
                        val verbatimTtsAnnotation = restoreOrNull<VerbatimTtsAnnotation>(SaversKt.VerbatimTtsAnnotationSaver, list[1])
                        return Range(verbatimTtsAnnotation!!, start, end, tag)
                    }

                    3 -> {
                        val urlAnnotation = restoreOrNull<UrlAnnotation>(SaversKt.UrlAnnotationSaver, list[1])
                        return Range(urlAnnotation!!, start, end, tag)
                    }

                    4 -> {
                        val url = restoreOrNull<Url>(SaversKt.LinkSaver, list[1])
                        return Range(url!!, start, end, tag)
                    }

                    5 -> {
                        val clickable = restoreOrNull<Clickable>(SaversKt.ClickableSaver, list[1])
                        return Range(clickable!!, start, end, tag)
                    }

                    6 -> {
                        // String annotations store their raw value, so no saver is involved;
                        // `list[1]` must be a `String`.
                        return Range(StringAnnotation(list[1] as String), start, end, tag)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Like the trim case, the saved hash code must match `Fixed` or `Minimum`, or `first`
            // throws.
            10 -> return listOf(LineHeightStyle.Mode.Fixed, LineHeightStyle.Mode.Minimum).first { it.hashCode() == p0 }
            // Both annotations are saved as their single string and rebuilt from it directly.
            11 -> return VerbatimTtsAnnotation(p0 as String)
            12 -> return UrlAnnotation(p0 as String)
            13 -> {
                // The list holds nine entries, 0 to 8, in constructor order. Align, direction,
                // line height, line break and hyphens must be present. Indent, platform style,
                // line height style and motion may come back null.
                val list = p0 as List<*>
                // Value-class savers receive even a `false` entry, so the `!!` only catches a null
                // in the list or a null from the saver.
                val textAlign = restoreValueClass<TextAlign>(SaversKt.TextAlignSaver, list[0])!!
                val textDirection = restoreValueClass<TextDirection>(SaversKt.TextDirectionSaver, list[1])!!
                val lineHeight = restoreValueClass<TextUnit>(SaversKt.TextUnitSaver, list[2])!!
                val textIndent = restoreOrNull<TextIndent>(SaversKt.TextIndentSaver, list[3])
                val platformParagraphStyle = restoreOrNull<PlatformParagraphStyle>(ParagraphKt.PlatformParagraphStyleSaver, list[4])
                val lineHeightStyle = restoreOrNull<LineHeightStyle>(SaversKt.LineHeightStyleSaver, list[5])
                // Line break goes through `restoreOrNull`, so unlike the value-class fields a
                // saved `false` here also ends in the `!!` throwing.
                val lineBreak = restoreOrNull<LineBreak>(ParagraphKt.LineBreakSaver, list[6])!!
                val hyphens = restoreValueClass<Hyphens>(SaversKt.HyphensSaver, list[7])!!
                val textMotion = restoreOrNull<TextMotion>(ParagraphKt.TextMotionSaver, list[8])
                return ParagraphStyle(textAlign, textDirection, lineHeight, textIndent, platformParagraphStyle, lineHeightStyle, lineBreak, hyphens, textMotion)
            }
            14 -> {
                // The list is read at indices 0 to 4 and 6 to 13; index 5 is not read. Colour,
                // font size, letter spacing and background are required, and the rest may be null.
                val list = p0 as List<*>
                // A saved false stands for an unspecified colour.
                val color = list[0]?.let { if (it == false) Color.Unspecified else Color(it as Int) }!!
                val fontSize = restoreValueClass<TextUnit>(SaversKt.TextUnitSaver, list[1])!!
                val fontWeight = restoreOrNull<FontWeight>(SaversKt.FontWeightSaver, list[2])
                val fontStyle = restoreOrNull<FontStyle>(SaversKt.FontStyleSaver, list[3])
                val fontSynthesis = restoreOrNull<FontSynthesis>(SaversKt.FontSynthesisSaver, list[4])
                // Stored as a plain nullable string, with no saver and no `false` marker, so a
                // `false` here would fail the cast.
                val fontFeatureSettings = list[6] as String?
                val letterSpacing = restoreValueClass<TextUnit>(SaversKt.TextUnitSaver, list[7])!!
                val baselineShift = restoreOrNull<BaselineShift>(SaversKt.BaselineShiftSaver, list[8])
                val geometricTransform = restoreOrNull<TextGeometricTransform>(SaversKt.TextGeometricTransformSaver, list[9])
                val localeList = restoreOrNull<LocaleList>(SaversKt.LocaleListSaver, list[10])
                // Follows the same rule as the foreground colour: `false` becomes unspecified, an
                // `Int` becomes a colour, and null throws.
                val background = list[11]?.let { if (it == false) Color.Unspecified else Color(it as Int) }!!
                val textDecoration = restoreOrNull<TextDecoration>(SaversKt.TextDecorationSaver, list[12])
                val shadow = restoreOrNull<Shadow>(SaversKt.ShadowSaver, list[13])
                return SpanStyle(
                    color = color,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontStyle = fontStyle,
                    fontSynthesis = fontSynthesis,
                    fontFeatureSettings = fontFeatureSettings,
                    letterSpacing = letterSpacing,
                    baselineShift = baselineShift,
                    textGeometricTransform = geometricTransform,
                    localeList = localeList,
                    background = background,
                    textDecoration = textDecoration,
                    shadow = shadow,
                )
            }
            15 -> {
                // The saved order is `[includeFontPadding, emojiSupportMatch]`, the reverse of the
                // constructor's argument order below.
                val list = p0 as List<*>
                val includeFontPadding = list[0] as Boolean
                val emojiSupportMatch = restoreOrNull<EmojiSupportMatch>(ParagraphKt.emojiSupportMatchSaver, list[1])
                // Emoji matching is required. A saved `false` or null becomes null from
                // `restoreOrNull` and throws here.
                return PlatformParagraphStyle(emojiSupportMatch!!, includeFontPadding)
            }
            // Matched by hash code against the three known values. No match throws
            // `NoSuchElementException`.
            16 -> return listOf(EmojiSupportMatch.Default, EmojiSupportMatch.None, EmojiSupportMatch.All).first { it.hashCode() == p0 }
            // The saved form is the line break's packed `Int`, rebuilt directly.
            17 -> return LineBreak(p0 as Int)
            18 -> {
                val list = p0 as List<*>
                // The list is `[linearity, subpixelTextPositioning]`. A missing linearity throws
                // at the `!!`.
                val linearity = restoreOrNull<Linearity>(ParagraphKt.TextMotionLinearitySaver, list[0])!!
                val subpixelTextPositioning = list[1] as Boolean
                return TextMotion(linearity, subpixelTextPositioning)
            }
            // Matched by hash code against the three linearities. An unmatched value throws.
            19 -> return listOf(Linearity.Linear, Linearity.FontHinting, Linearity.None).first { it.hashCode() == p0 }
            20 -> {
                // This branch never returns normally.
                throw `ObjectListKt$$ExternalSyntheticOutline0`.m(p0)
            }
            21 -> {
                // Returns its input unchanged, failing with a cast exception when it is not a
                // `State` (null included).
                return p0 as State
            }
            22 -> {
                // Only checks the config type; no client settings are applied.
                p0 as HttpClientConfig<*>
                return unit
            }
            23 -> {
                // Definitions in this branch live in the `MainActivity` type scope, so each scope
                // instance gets its own copies, which are dropped when that scope closes.
                val module = p0 as Module
                val qualifier = TypeQualifier(MainActivity::class)
                val definition = BeanDefinition(qualifier, AriVisibilityOnLoginBehavior::class, null, KoinDefinitionFactory(0), Kind.Scoped)
                val factory = indexScoped(module, definition)
                // Maps the behaviour under its type in the mapping key format too, with the
                // `MainActivity` scope in the key.
                bindSecondaryType(module, factory, AriVisibilityOnLoginBehavior::class)
                // Qualified by `launchModeCorrelationQualifier`, so this `String` does not collide
                // with any other `String` definition in the same scope.
                val definition2 = BeanDefinition(qualifier, String::class, ChatState.launchModeCorrelationQualifier, KoinDefinitionFactory(1), Kind.Scoped)
                module.indexPrimaryType(ScopedInstanceFactory(definition2, true))
                // Registers the scope qualifier with the module.
                module.scope(qualifier) {}
                return unit
            }
            24 -> {
                val module = p0 as Module
                // Mirrors the `MainActivity` branch for the accessibility service's scope. Here
                // the behaviour bound as `AriVisibilityOnLoginBehavior` is the overlay variant, so
                // the same type resolves to a different implementation depending on the scope
                // asked.
                val qualifier = TypeQualifier(AriAccessibilityService::class)
                val definition = BeanDefinition(qualifier, AriOverlayVisibilityOnLoginBehavior::class, null, AriApplicationAppModuleSingleOf(10), Kind.Scoped)
                val factory = indexScoped(module, definition)
                bindSecondaryType(module, factory, AriVisibilityOnLoginBehavior::class)
                val definition2 = BeanDefinition(qualifier, SafeVolumeWarningDetector::class, null, AriApplicationAppModuleSingleOf(11), Kind.Scoped)
                module.indexPrimaryType(ScopedInstanceFactory(definition2, true))
                // Uses the same qualifier as the `MainActivity` branch. The different scope
                // qualifier keeps the two definitions apart.
                val definition3 = BeanDefinition(qualifier, String::class, ChatState.launchModeCorrelationQualifier, KoinDefinitionFactory(2), Kind.Scoped)
                module.indexPrimaryType(ScopedInstanceFactory(definition3, true))
                module.scope(qualifier) {}
                return unit
            }
            25 -> {
                // `take(32)` keeps at most the first 32 characters of the plain text; shorter text
                // is returned whole.
                return plainModelText(p0 as String).take(32)
            }
            26 -> {
                val group = p0 as MatchResult
                // Returns the first capture group. It is empty when that group did not take part
                // in the match, and it throws when the regex has no groups.
                return group.groupValues[1]
            }
            27 -> return configureConnectionModule(p0)
            28 -> {
                val module = p0 as Module
                val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
                // The ICE config provider is a root-scope singleton, and
                // `prepareForCreationAtStart` makes it eager, so it is built when Koin starts
                // rather than on first request.
                val definition = BeanDefinition(rootScopeQualifier, AriHostIceConfigProvider::class, null, KoinDefinitionFactory(23), Kind.Singleton)
                val singleInstanceFactory = SingleInstanceFactory(definition)
                module.indexPrimaryType(singleInstanceFactory)
                module.prepareForCreationAtStart(singleInstanceFactory)
                // Binding after indexing lets callers ask for `IceConfigProvider` and get this
                // same singleton.
                bindSecondaryType(module, singleInstanceFactory, IceConfigProvider::class)
                return unit
            }
            else -> return (p0 as AriConnectionDependency).name
        }
    }

    /**
     * Builds the connection module. Root-scope singletons hold tool availability and the tool
     * catalogue. Everything else lives in the `AriClientImpl` type scope: tools bound as `Tool`,
     * helpers bound as `AriClientDependency`, and one `Deferred` factory per connection step, told
     * apart by qualifier.
     */
    private fun configureConnectionModule(o: Any?): Any {
        val module = o as Module
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

        // AppToolAvailability, its writer and AvailableAriToolsRepository live in the root scope, so they
        // outlive any AriClientImpl scope and are shared across them.
        module.indexPrimaryType(
            SingleInstanceFactory(
                BeanDefinition(
                    rootScopeQualifier,
                    AppToolAvailability::class,
                    null,
                    KoinDefinitionFactory(13),
                    Kind.Singleton,
                )
            )
        )
        // The writer is a separate singleton from the availability it sits beside, so both are
        // shared by every client scope.
        module.indexPrimaryType(
            SingleInstanceFactory(
                BeanDefinition(
                    rootScopeQualifier,
                    AppToolAvailabilityWriter::class,
                    null,
                    KoinDefinitionFactory(30),
                    Kind.Singleton,
                )
            )
        )

        // Marked for creation at start, so the repository is built when Koin starts rather than
        // waiting for a client scope to ask.
        val availableToolsFactory = SingleInstanceFactory(
            BeanDefinition(
                rootScopeQualifier,
                AvailableAriToolsRepository::class,
                null,
                KoinDefinitionFactory(4),
                Kind.Singleton,
            )
        )
        module.indexPrimaryType(availableToolsFactory)
        module.prepareForCreationAtStart(availableToolsFactory)

        // Every definition below is keyed with this scope qualifier, so the instances exist per
        // `AriClientImpl` scope and go away with it.
        val scopeQualifier = TypeQualifier(AriClientImpl::class)

        // Tools
        val scopedFactoryTools = indexScoped(module, BeanDefinition(
            scopeQualifier,
            ConfigureDeviceTool::class,
            null,
            AriApplicationAppModuleSingleOf(16),
            Kind.Scoped,
        ))
        // Each tool is bound as `Tool` as well as its concrete class, so a lookup of `Tool` within
        // the scope finds it. Any new tool needs the same binding to be found that way.
        bindSecondaryType(module, scopedFactoryTools, Tool::class)

        val scopedFactoryLaunchApp = indexScoped(module, BeanDefinition(
            scopeQualifier,
            LaunchAppTool::class,
            null,
            AriApplicationAppModuleSingleOf(17),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryLaunchApp, Tool::class)

        val scopedFactory = indexScoped(module, BeanDefinition(
            scopeQualifier,
            ListAppsTool::class,
            null,
            AriApplicationAppModuleSingleOf(18),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactory, Tool::class)

        val scopedFactoryCloseApp = indexScoped(module, BeanDefinition(
            scopeQualifier,
            CloseAppTool::class,
            null,
            AriApplicationAppModuleSingleOf(19),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryCloseApp, Tool::class)

        val scopedFactoryForegroundApp = indexScoped(module, BeanDefinition(
            scopeQualifier,
            GetForegroundAppTool::class,
            null,
            AriApplicationAppModuleSingleOf(20),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryForegroundApp, Tool::class)

        val scopedFactoryCallContact = indexScoped(module, BeanDefinition(
            scopeQualifier,
            CallContactTool::class,
            null,
            AriApplicationAppModuleSingleOf(21),
            Kind.Scoped,
        ))
        // Koin's `binds` adds both secondary types in one call. The call tool is therefore
        // reachable as a `Tool` and as an `AriClientDependency`.
        KoinDefinition(module, scopedFactoryCallContact).binds(
            arrayOf<KClass<*>>(
                Tool::class,
                AriClientDependency::class
            )
        )

        val scopedFactoryEndSession = indexScoped(module, BeanDefinition(
            scopeQualifier,
            EndSessionTool::class,
            null,
            AriApplicationAppModuleSingleOf(22),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryEndSession, Tool::class)

        val scopedFactoryNavigateHomeTool = indexScoped(module, BeanDefinition(
            scopeQualifier,
            NavigateHomeTool::class,
            null,
            AriApplicationAppModuleSingleOf(23),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryNavigateHomeTool, Tool::class)

        val scopedFactoryLoginTool = indexScoped(module, BeanDefinition(
            scopeQualifier,
            LoginTool::class,
            null,
            AriApplicationAppModuleSingleOf(24),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryLoginTool, Tool::class)

        val scopedFactoryLogoutTool = indexScoped(module, BeanDefinition(
            scopeQualifier,
            LogoutTool::class,
            null,
            AriApplicationAppModuleSingleOf(12),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryLogoutTool, Tool::class)

        // App Tool Provider
        val scopedFactoryPendingAppToolCalls = ScopedInstanceFactory(BeanDefinition(
            scopeQualifier,
            PendingAppToolCalls::class,
            null,
            KoinDefinitionFactory(5),
            Kind.Scoped,
        ), true)
        // Indexed under its own type only, with no secondary binding, so it is reached only by
        // asking for `PendingAppToolCalls`.
        module.indexPrimaryType(scopedFactoryPendingAppToolCalls)

        // App Tool Provider Connections
        val scopedFactoryAppToolProviderConnections = indexScoped(module, BeanDefinition(
            scopeQualifier,
            AppToolProviderConnections::class,
            null,
            KoinDefinitionFactory(6),
            Kind.Scoped,
        ))
        // Provider connections and the client below are bound as `AriClientDependency` rather than
        // as `Tool`.
        bindSecondaryType(module, scopedFactoryAppToolProviderConnections, AriClientDependency::class)

        val scopedFactoryAppToolProviderClient = indexScoped(module, BeanDefinition(
            scopeQualifier,
            AppToolProviderClient::class,
            null,
            KoinDefinitionFactory(7),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedFactoryAppToolProviderClient, AriClientDependency::class)

        val scopedFactoryInvokeAppTool = indexScoped(module, BeanDefinition(
            scopeQualifier,
            InvokeAppToolTool::class,
            null,
            KoinDefinitionFactory(8),
            Kind.Scoped,
        ))
        // The app-tool invoker is bound as `Tool`, so it sits alongside the built-in tools.
        bindSecondaryType(module, scopedFactoryInvokeAppTool, Tool::class)

        val scopedFactoryAudioBufferInjector = indexScoped(module, BeanDefinition(
            scopeQualifier,
            AudioBufferInjector::class,
            null,
            AriApplicationAppModuleSingleOf(13),
            Kind.Scoped,
        ))
        // The injector is scoped, so the playback step and the buffering step below can share one
        // instance within a client scope.
        bindSecondaryType(module, scopedFactoryAudioBufferInjector, AriClientDependency::class)

        // All the `Deferred` definitions share the type `Deferred`, so only their
        // `AriConnectionDependency` qualifiers keep their keys distinct. Being factories, each
        // request starts a new `Deferred`.
        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.InjectPlayback.qualifier,
                KoinDefinitionFactory(9),
                Kind.Factory,
            )
        ))

        // The buffering step is keyed by the `StartBufferingAudio` qualifier.
        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.StartBufferingAudio.qualifier,
                KoinDefinitionFactory(10),
                Kind.Factory,
            )
        ))

        val scopedFactoryMicrophoneRequester = indexScoped(module, BeanDefinition(
            scopeQualifier,
            MicrophoneRequester::class,
            null,
            AriApplicationAppModuleSingleOf(14),
            Kind.Scoped,
        ))
        // The microphone requester is one scoped instance, shared by the request and release steps
        // that follow.
        bindSecondaryType(module, scopedFactoryMicrophoneRequester, AriClientDependency::class)

        // The microphone request and release steps are separate factories with separate
        // qualifiers.
        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.RequestMicrophone.qualifier,
                KoinDefinitionFactory(11),
                Kind.Factory,
            )
        ))

        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.ReleaseMicrophone.qualifier,
                KoinDefinitionFactory(12),
                Kind.Factory,
            )
        ))

        val scopedFactoryToolsInjector = indexScoped(module, BeanDefinition(
            scopeQualifier,
            ToolsInjector::class,
            null,
            KoinDefinitionFactory(14),
            Kind.Scoped,
        ))
        // Bound as `AriClientDependency` like the other scoped helpers, with its own `AttachTools`
        // step defined next.
        bindSecondaryType(module, scopedFactoryToolsInjector, AriClientDependency::class)

        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.AttachTools.qualifier,
                KoinDefinitionFactory(15),
                Kind.Factory,
            )
        ))

        // The device status collector and the session app tools are indexed by their own types
        // only.
        module.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(
            scopeQualifier,
            DeviceStatusCollector::class,
            null,
            AriApplicationAppModuleSingleOf(15),
            Kind.Scoped,
        ), true))

        module.indexPrimaryType(ScopedInstanceFactory(BeanDefinition(
            scopeQualifier,
            SessionAppTools::class,
            null,
            KoinDefinitionFactory(16),
            Kind.Scoped,
        ), true))

        // Bound as `AriClientDependency` so it is reachable alongside the other client helpers.
        // The `GetConnectionParams` step follows as its own factory.
        val scopedConnectionFactory = indexScoped(module, BeanDefinition(
            scopeQualifier,
            ConnectionParamsProvider::class,
            null,
            KoinDefinitionFactory(17),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedConnectionFactory, AriClientDependency::class)

        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.GetConnectionParams.qualifier,
                KoinDefinitionFactory(18),
                Kind.Factory,
            )
        ))

        // Bound as `CloseableResource`, so it can be found among closeable resources in the client
        // scope.
        val scopedOblarioFactory = indexScoped(module, BeanDefinition(
            scopeQualifier,
            OblarioClientConnector::class,
            null,
            KoinDefinitionFactory(19),
            Kind.Scoped,
        ))
        bindSecondaryType(module, scopedOblarioFactory, CloseableResource::class)

        // Connect to Oblario
        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                Deferred::class,
                AriConnectionDependency.ConnectOblarioClient.qualifier,
                KoinDefinitionFactory(20),
                Kind.Factory,
            )
        ))

        // Both monitors are factories, so every request builds a new monitor instead of reusing
        // one per scope.
        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                DatadogAriClientOperationPerformanceMonitor::class,
                null,
                KoinDefinitionFactory(21),
                Kind.Factory,
            )
        ))

        module.indexPrimaryType(FactoryInstanceFactory(
            BeanDefinition(
                scopeQualifier,
                AriClientOperationPerformanceMonitor::class,
                null,
                KoinDefinitionFactory(3),
                Kind.Factory,
            )
        ))

        // Declared after all definitions; the result is `Unit` like the other module branches.
        module.scope(scopeQualifier) {}
        return Unit
    }

    /**
     * Wraps the definition in a scoped factory, indexes it under its primary type, and returns it
     * so the caller can bind secondary types to the same factory.
     */
    private fun <T> indexScoped(module: Module, definition: BeanDefinition<T>): ScopedInstanceFactory<T> {
        val factory = ScopedInstanceFactory(definition, true)
        module.indexPrimaryType(factory)
        return factory
    }

    // Adds a secondary type to the definition and maps it under "type:qualifier:scope".
    private fun bindSecondaryType(module: Module, factory: InstanceFactory<*>, type: KClass<*>) {
        // The definition is changed in place, so the added type is visible through every holder of
        // this factory.
        val definition = factory.beanDefinition
        // Builds a new list with the type appended. Binding the same type twice leaves it in the
        // list twice.
        definition.secondaryTypes = definition.secondaryTypes + type
        // An unqualified definition leaves this part empty, so `Tool` bound from `LaunchAppTool`
        // yields Tool's full name, then `::`, then the `AriClientImpl` scope qualifier.
        val qualifierValue = definition.qualifier?.value ?: ""
        // The secondary key points at the same factory as the primary key, so both lookups share
        // one instance per scope.
        module.saveMapping(type.getFullName() + ":" + qualifierValue + ":" + definition.scopeQualifier, factory)
    }

    // Saved state uses false as the marker for a missing value.
    @Suppress("UNCHECKED_CAST")
    private fun <T> restoreOrNull(saver: Any, value: Any?): T? {
        // Both `false` and null count as absent and skip the saver entirely.
        if (value == false || value == null) return null
        // The cast is unchecked, so a saver of the wrong type only fails once `restore` runs or
        // its result is used. `restore` may itself return null.
        return (saver as Saver<T, Any>).restore(value)
    }

    // Value class savers handle false themselves, so only null is skipped.
    @Suppress("UNCHECKED_CAST")
    private fun <T> restoreValueClass(saver: Any, value: Any?): T? {
        // A `false` value reaches the saver here, unlike in `restoreOrNull`.
        if (value == null) return null
        // Callers still apply `!!`, so a null from the saver throws at the call site.
        return (saver as Saver<T, Any>).restore(value)
    }
}
