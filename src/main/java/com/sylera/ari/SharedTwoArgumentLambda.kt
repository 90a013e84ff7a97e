/*
 * Bundles many unrelated two-argument functions into one Function2, choosing the body from the
 * integer classId fixed at construction. Branch 0 and branches 14 to 27 build objects for Koin
 * definitions: p1 is the Koin Scope, dependencies are resolved from it by type, and p2 is ignored.
 * Branches 1 to 13 turn text style values into saveable data: p2 is the value and, for compound
 * styles, p1 is the SaveableHolder passed to every nested save call. Branch 28 and the else branch
 * are composable bodies that take a ComposerImpl and an Int of change flags. Some definitions
 * depend on others in the same scope, such as branch 18 resolving what branch 17 builds and branch
 * 23 resolving what branch 22 builds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE")

package com.sylera.ari

import android.accounts.AccountManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager

import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.shouldExecute
import standin.androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import standin.androidx.compose.ui.text.ParagraphKt.PlatformParagraphStyleSaver
import standin.androidx.compose.ui.text.ParagraphKt.LineBreakSaver
import standin.androidx.compose.ui.text.ParagraphKt.TextMotionSaver
import standin.androidx.compose.ui.text.ParagraphKt.TextMotionLinearitySaver
import standin.androidx.compose.ui.text.ParagraphKt.emojiSupportMatchSaver
import androidx.compose.ui.text.save
import standin.androidx.compose.ui.text.SaversKt.TextAlignSaver
import standin.androidx.compose.ui.text.SaversKt.TextDirectionSaver
import standin.androidx.compose.ui.text.SaversKt.TextUnitSaver
import standin.androidx.compose.ui.text.SaversKt.TextIndentSaver
import standin.androidx.compose.ui.text.SaversKt.LineHeightStyleSaver
import standin.androidx.compose.ui.text.SaversKt.HyphensSaver
import standin.androidx.compose.ui.text.SaversKt.ColorSaver
import standin.androidx.compose.ui.text.SaversKt.FontWeightSaver
import standin.androidx.compose.ui.text.SaversKt.FontStyleSaver
import standin.androidx.compose.ui.text.SaversKt.FontSynthesisSaver
import standin.androidx.compose.ui.text.SaversKt.BaselineShiftSaver
import standin.androidx.compose.ui.text.SaversKt.TextGeometricTransformSaver
import standin.androidx.compose.ui.text.SaversKt.LocaleListSaver
import standin.androidx.compose.ui.text.SaversKt.TextDecorationSaver
import standin.androidx.compose.ui.text.SaversKt.ShadowSaver
import standin.androidx.compose.ui.text.SaversKt.SpanStyleSaver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle.Alignment
import androidx.compose.ui.text.style.LineHeightStyle.Mode
import androidx.compose.ui.text.style.LineHeightStyle.Trim
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextMotion.Linearity

import com.sylera.ari.environment.SupabaseConfigProvider

import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.FixedEnvironmentSource
import com.sylera.account.supabase.SupabaseManager
import com.sylera.ari.environment.AriEnvironment
import com.sylera.ari.tool.calling.ContactsMonitor
import com.sylera.ari.ui.ComposableCalls
import com.sylera.ari.ui.SharedModuleLambda
import com.dorritix.common.AccessibilityServicesManager
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.dorritix.networking.NetworkClient
import com.dorritix.networking.NetworkManager
import com.dorritix.statusbar.battery.BatteryViewModel
import com.dorritix.statusbar.bluetooth.BluetoothViewModel

import com.dorritix.common.EnabledAccessibilityServicesSetting

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import com.sylera.account.EnvironmentAccounts

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope

// Shared two-argument lambda: Koin definitions, text savers and composable bodies, selected by class id.
class SharedTwoArgumentLambda(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * One instance always runs the same branch, because classId never changes. Each branch casts
     * p1 and p2 to the types it expects, so a wrong argument fails with a ClassCastException at
     * the cast rather than later.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                // Both arguments are ignored, and every call returns a new AppDispatchers, so
                // whether the instance is shared depends only on how the definition is registered.
                return AppDispatchers()
            }
            1 -> {
                val value = p2 as Alignment
                // The single-value savers (branches 1 to 4, 6, 10, 11 and 13) ignore p1 and reduce
                // the value to one field; for example, an Alignment is saved as its topRatio
                // alone.
                return value.topRatio
            }
            2 -> {
                val value = p2 as Trim
                return value.value
            }
            3 -> {
                val value = p2 as Mode
                return value.value
            }
            4 -> {
                val value = p2 as VerbatimTtsAnnotation
                return value.verbatim
            }
            5 -> {
                val holder = p1 as SaveableHolder
                val value = p2 as ParagraphStyle
                // The nine entries are positional, from textAlign at index 0 to textMotion at
                // index 8, and nothing else records which field a slot holds, so any code reading
                // the list back depends on this exact order.
                return arrayListOf(
                    save(value.textAlign, TextAlignSaver, holder),
                    save(value.textDirection, TextDirectionSaver, holder),
                    save(value.lineHeight, TextUnitSaver, holder),
                    save(value.textIndent, TextIndentSaver, holder),
                    save(value.platformStyle, PlatformParagraphStyleSaver, holder),
                    save(value.lineHeightStyle, LineHeightStyleSaver, holder),
                    save(value.lineBreak, LineBreakSaver, holder),
                    save(value.hyphens, HyphensSaver, holder),
                    save(value.textMotion, TextMotionSaver, holder),
                )
            }
            6 -> {
                val value = p2 as UrlAnnotation
                return value.url
            }
            7 -> {
                val holder = p1 as SaveableHolder
                val value = p2 as SpanStyle
                // There are fourteen slots: index 5 holds the constant -1 and index 6 holds the
                // raw fontFeatureSettings string with no saver, so letterSpacing lands at index 7
                // and shadow at index 13.
                return arrayListOf(
                    save(value.color, ColorSaver, holder),
                    save(value.fontSize, TextUnitSaver, holder),
                    save(value.fontWeight, FontWeightSaver, holder),
                    save(value.fontStyle, FontStyleSaver, holder),
                    save(value.fontSynthesis, FontSynthesisSaver, holder),
                    -1,
                    value.fontFeatureSettings,
                    save(value.letterSpacing, TextUnitSaver, holder),
                    save(value.baselineShift, BaselineShiftSaver, holder),
                    save(value.textGeometricTransform, TextGeometricTransformSaver, holder),
                    save(value.localeList, LocaleListSaver, holder),
                    save(value.background, ColorSaver, holder),
                    save(value.textDecoration, TextDecorationSaver, holder),
                    save(value.shadow, ShadowSaver, holder),
                )
            }
            8 -> {
                val holder = p1 as SaveableHolder
                val value = p2 as TextLinkStyles
                val saver = SpanStyleSaver
                // All four interaction states go through the same SpanStyleSaver, in the fixed
                // order default, focused, hovered, pressed.
                return arrayListOf(
                    save(value.style, saver, holder),
                    save(value.focusedStyle, saver, holder),
                    save(value.hoveredStyle, saver, holder),
                    save(value.pressedStyle, saver, holder),
                )
            }
            9 -> {
                val holder = p1 as SaveableHolder
                val value = p2 as PlatformParagraphStyle
                // includeFontPadding is stored as a plain Boolean at index 0; only
                // emojiSupportMatch goes through a saver.
                return arrayListOf(
                    value.includeFontPadding,
                    save(value.emojiSupportMatch, emojiSupportMatchSaver, holder),
                )
            }
            10 -> {
                val value = p2 as EmojiSupportMatch
                return value.value
            }
            11 -> {
                val value = p2 as LineBreak
                return value.mask
            }
            12 -> {
                val holder = p1 as SaveableHolder
                val value = p2 as TextMotion
                // linearity is saved at index 0, and subpixelTextPositioning stays a raw Boolean
                // at index 1.
                return arrayListOf(
                    save(value.linearity, TextMotionLinearitySaver, holder),
                    value.subpixelTextPositioning,
                )
            }
            13 -> {
                val value = p2 as Linearity
                return value.value
            }
            14 -> {
                val scope = p1 as Scope
                // From here on, p1 is the Koin Scope, and each resolve needs a matching definition
                // registered in it, or the call fails.
                val context = scope.resolve(Context::class, null, null) as Context
                // The HttpClient is looked up under the qualifier of NetworkClient.BASE, so it
                // must be registered with that qualifier; only the IO dispatcher of AppDispatchers
                // is passed on to NetworkManager.
                val qualifier = NetworkClient.BASE.qualifier
                val client = scope.resolve(HttpClient::class, qualifier, null) as HttpClient
                val dispatcher = (scope.resolve(AppDispatchers::class, null, null) as AppDispatchers).IO
                return NetworkManager(context, client, dispatcher)
            }
            15 -> {
                val scope = p1 as Scope
                val context = scope.resolve(Context::class, null, null) as Context
                val dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers
                return ContactsMonitor(context, dispatchers)
            }
            16 -> {
                val scope = p1 as Scope
                // The settings storage gets the content resolver of the Koin Android context, so
                // Koin must have been started with androidContext.
                return GlobalSystemSettingsStorage(scope.androidContext().contentResolver)
            }
            17 -> {
                val scope = p1 as Scope
                // Only the environment value is taken from AriEnvironment; the
                // FixedEnvironmentSource built here is what branch 18 later resolves by type.
                val environment = (scope.resolve(AriEnvironment::class, null, null) as AriEnvironment).environment
                return FixedEnvironmentSource(environment)
            }
            18 -> {
                val scope = p1 as Scope
                // The context is obtained twice: androidContext() goes to the manager itself,
                // while AccountManager.get uses the Context resolved by type, so both must be
                // available in the scope.
                val context = scope.androidContext()
                val dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers
                val accountManager = AccountManager.get(scope.resolve(Context::class, null, null) as Context)
                val environmentSource =
                    scope.resolve(FixedEnvironmentSource::class, null, null) as FixedEnvironmentSource
                // EnvironmentAccounts pairs the system AccountManager with the environment source,
                // and the account manager implementation receives the pair as a single dependency.
                val details = EnvironmentAccounts(accountManager, environmentSource)
                return AriOSAccountManagerImpl(context, dispatchers, details)
            }
            19 -> {
                val scope = p1 as Scope
                val environment = scope.resolve(AriEnvironment::class, null, null) as AriEnvironment
                val accountManager = AccountManager.get(scope.resolve(Context::class, null, null) as Context)
                // SupabaseConfigProvider is built directly from the resolved AriEnvironment
                // instead of being resolved, so each call creates a new provider.
                val environmentProvider = SupabaseConfigProvider(environment)
                val dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers
                return SupabaseManager(accountManager, environmentProvider, dispatchers)
            }
            20 -> {
                val scope = p1 as Scope
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the non-null cast
                // throws if the lookup returns null.
                return scope
                    .androidContext()
                    .getSystemService("connectivity") as ConnectivityManager
            }
            21 -> {
                val scope = p1 as Scope
                // "wifi" is the value of Context.WIFI_SERVICE, and the same non-null cast applies
                // as in the connectivity branch.
                return scope
                    .androidContext()
                    .getSystemService("wifi") as WifiManager
            }
            22 -> {
                val scope = p1 as Scope
                val monitor = BatteryMonitor(scope.androidContext())
                val batteryManager = monitor.batteryManager
                // Seed the flows with the current state before listening for battery broadcasts
                monitor._batteryLevel.value = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                monitor._isBatteryCharging.value = batteryManager.isCharging
                monitor._timeUntilCharged.value = batteryManager.computeChargeTimeRemaining()
                BatteryMonitor.log.debug {
                    "Initial battery values: ${monitor._batteryLevel.value} " +
                        "${monitor._isBatteryCharging.value} ${monitor._timeUntilCharged.value}"
                }
                // The monitor listens for power connected, power disconnected and BATTERY_CHANGED.
                // BATTERY_CHANGED is a sticky broadcast, so the receiver can get the current
                // battery intent right after registration, in addition to the seeded values.
                val filter = IntentFilter()
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
                filter.addAction("android.intent.action.BATTERY_CHANGED")
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
                monitor.context.registerReceiver(monitor.batteryReceiver, filter)
                return monitor
            }
            23 -> {
                val scope = p1 as Scope
                // Resolves the BatteryMonitor that branch 22 builds, so the view model reads a
                // monitor whose flows are already seeded and whose receiver is registered.
                return BatteryViewModel(
                    scope.resolve(BatteryMonitor::class, null, null) as BatteryMonitor,
                )
            }
            24 -> {
                val scope = p1 as Scope
                val context = scope.androidContext()
                // getSystemService can return null, and so can adapter; the ?. chain then passes a
                // null adapter to BluetoothViewModel instead of throwing.
                val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
                return BluetoothViewModel(context, adapter)
            }
            25 -> {
                val scope = p1 as Scope
                val contentResolver = scope.androidContext().contentResolver
                // The manager sees the enabled accessibility services only through the setting
                // wrapper built on the content resolver.
                return AccessibilityServicesManager(EnabledAccessibilityServicesSetting(contentResolver))
            }
            26 -> {
                // Engine setup, retry and response validation come from the SharedModuleLambda
                // instances with ids 24, 25 and 26. Both parameters are ignored, and each call
                // builds a client with its own OkHttp engine.
                return HttpClient(OkHttp) {
                    engine(SharedModuleLambda(24))
                    install(HttpRequestRetry, SharedModuleLambda(25))
                    install(HttpCallValidator, SharedModuleLambda(26))
                }
            }
            27 -> {
                // The base client is built fresh with the same setup as branch 26 rather than
                // taken from it, so the clients from branches 26 and 27 never share an engine
                // instance.
                val baseHttpClient = HttpClient(OkHttp) {
                    engine(SharedModuleLambda(24))
                    install(HttpRequestRetry, SharedModuleLambda(25))
                    install(HttpCallValidator, SharedModuleLambda(26))
                }
                // Derived client sharing the base client's engine
                return baseHttpClient.config {
                    // On top of the copied base configuration, the derived client adds default
                    // request settings from id 22 and content negotiation from id 23.
                    defaultRequest(SharedModuleLambda(22))
                    install(ContentNegotiation, SharedModuleLambda(23))
                }
            }
            28 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // changed carries the change flags; shouldExecute receives bit 0 and whether the
                // low two bits differ from 2, so changed = 2 gives (0, false) and changed = 3
                // gives (1, true). When it returns false, skipToGroupEnd skips the body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    ComposableCalls.AriContent(true, null, null, null, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any classId outside 0 to 28, including negative ones, ends up here. It applies
                // the same change-flag check as branch 28 and renders SystemStatusProvider with
                // ChatState.ariContent and the mask 48.
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    ComposableCalls.SystemStatusProvider(
                        null,
                        ChatState.ariContent,
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
