/*
 * Builds the app's long-lived objects for Koin. Each instance carries a fixed classId, and invoke
 * uses it to pick one constructor. It then asks the given Scope for every constructor argument by
 * class, casts each result to the expected type and returns the new object. Objects built under
 * one id are often arguments of another, so the ids are linked through the scope rather than
 * through direct calls. For example, id 15 needs ids 4 and 6 and the else branch, and the else
 * branch in turn needs id 28. The class keeps no state between calls, and every call constructs a
 * fresh object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE")

package com.sylera.ari

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.ari.accessibility.SafeVolumeWarningDetector
import com.sylera.ari.accessibility.WearHFMicManager
import com.sylera.ari.audio.LocalAudioBuffer
import com.sylera.ari.audio.OfflineMediaPlayerFactory
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.connection.dependency.AudioBufferInjector
import com.sylera.ari.connection.dependency.MicrophoneRequester
import com.sylera.ari.device.AvailableAppsProvider
import com.sylera.ari.device.DeviceStatusCollector
import com.sylera.ari.device.FlashlightStateProvider
import com.sylera.ari.presentation.AriErrorVMDelegateImpl
import com.sylera.ari.presentation.disconnect_strategy.DelayUntilBotStopTalkingStrategy
import com.sylera.ari.presentation.mapper.ErrorStateMapper
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.tool.ConfigureDeviceTool
import com.sylera.ari.tool.EndSessionTool
import com.sylera.ari.tool.NavigateHomeTool
import com.sylera.ari.tool.apps_management.CloseAppTool
import com.sylera.ari.tool.apps_management.GetForegroundAppTool
import com.sylera.ari.tool.apps_management.LaunchAppTool
import com.sylera.ari.tool.apps_management.ListAppsTool
import com.sylera.ari.tool.calling.CallContactTool
import com.sylera.ari.tool.calling.ContactsMonitor
import com.sylera.ari.tool.token_management.AriOverlayVisibilityOnLoginBehavior
import com.sylera.ari.tool.token_management.LoginTool
import com.sylera.ari.tool.token_management.LogoutTool
import com.sylera.ari.visibility.AriVisibilityController
import com.sylera.ipc.app.LaunchAppCommandFactory
import com.dorritix.common.PackageChangesObserver
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.devicecontrol.controllers.VolumeController
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.dorritix.networking.NetworkManager
import com.dorritix.realcompose.theme.ThemeRepository
import com.dorritix.statusbar.SystemStatusViewModel
import com.dorritix.statusbar.battery.BatteryViewModel
import com.dorritix.statusbar.bluetooth.BluetoothViewModel
import com.dorritix.statusbar.network.NetworkViewModel
import com.dorritix.statusbar.time.TimeViewModel

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin single definitions of the app module, selected by classId.
class AppModuleSingleDefinition(
    val classId: Int,
) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Runs as a Koin definition body because the class implements Function2<Scope,
     * ParametersHolder, Any?>. Arguments are resolved left to right in the order written, so if
     * one resolution throws, the later ones are never requested and no object is returned. Every
     * cast is a checked as, so a null or wrongly typed result from the scope ends the call with an
     * exception rather than a half-built object.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Any? {
        // Ids 0 through 28 each select one type. Any other value, including negatives and 29 or
        // more, falls through to the else branch, so classId 29 and classId -1 both return an
        // AvailableAppsProvider.
        when (classId) {
            0 -> {
                // The theme repository is built with no arguments and needs nothing from the
                // scope.
                val repository = ThemeRepository()
                MutableStateFlow(true)
                return repository
            }
            1 -> {
                // Needs only AppDispatchers, so it does not depend on Context or any other object
                // built here.
                return LocalAudioBuffer(
                    scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                )
            }
            2 -> {
                // Like id 1, this depends only on AppDispatchers.
                return ServerMessageDeserializer(
                    scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                )
            }
            3 -> {
                // Id 14 resolves WearHFMicManager from the scope, and this case can supply it.
                return WearHFMicManager(
                    scope.resolve(
                        Context::class,
                        null,
                        null
                    ) as Context,
                )
            }
            4 -> {
                // Combines Context with GlobalSystemSettingsStorage. Ids 15 and 16 both resolve
                // AriSettingsStorage, so if this is registered as a single, both receive the same
                // instance.
                return AriSettingsStorage(
                    scope.resolve(
                        Context::class,
                        null,
                        null
                    ) as Context,
                    scope.resolve(
                        GlobalSystemSettingsStorage::class,
                        null,
                        null
                    ) as GlobalSystemSettingsStorage,
                )
            }
            5 -> {
                // Needs Context and AppDispatchers, and id 27 resolves this factory for
                // AriErrorVMDelegateImpl.
                return OfflineMediaPlayerFactory(
                    scope.resolve(Context::class, null, null) as Context,
                    scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                )
            }
            6 -> {
                // Both DeviceStatusCollector under id 15 and ConfigureDeviceTool under id 16
                // resolve this controller.
                return VolumeController(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            7 -> {
                // Needs only Context, and id 9 resolves TimeViewModel as one of its four child
                // view models.
                return TimeViewModel(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            8 -> {
                // WifiManager and ConnectivityManager are taken from the scope as separate
                // entries, not looked up through the Context.
                return NetworkViewModel(
                    scope.resolve(Context::class, null, null) as Context,
                    scope.resolve(WifiManager::class, null, null) as WifiManager,
                    scope.resolve(ConnectivityManager::class, null, null) as ConnectivityManager,
                )
            }
            9 -> {
                // Aggregates four status view models, resolved in the order battery, time,
                // network, bluetooth. The time and network models can come from ids 7 and 8 when
                // those are registered in the same scope.
                return SystemStatusViewModel(
                    scope.resolve(
                        BatteryViewModel::class,
                        null,
                        null
                    ) as BatteryViewModel,
                    scope.resolve(
                        TimeViewModel::class,
                        null,
                        null
                    ) as TimeViewModel,
                    scope.resolve(
                        NetworkViewModel::class,
                        null,
                        null
                    ) as NetworkViewModel,
                    scope.resolve(
                        BluetoothViewModel::class,
                        null,
                        null
                    ) as BluetoothViewModel,
                )
            }
            10 -> {
                scope.resolve(
                    AriVisibilityController::class,
                    null,
                    null
                ) as AriVisibilityController
                val behavior = AriOverlayVisibilityOnLoginBehavior()
                1.toDuration(DurationUnit.SECONDS)
                return behavior
            }
            11 -> {
                // Built with no arguments, so it never queries the scope.
                return SafeVolumeWarningDetector()
            }
            12 -> {
                // Takes the account manager, Application and visibility controller in that
                // positional order, the same three types id 24 passes to LoginTool.
                return LogoutTool(
                    scope.resolve(AriOSAccountManagerImpl::class, null, null) as AriOSAccountManagerImpl,
                    scope.resolve(Application::class, null, null) as Application,
                    scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                )
            }
            // Needs LocalAudioBuffer from id 1 and AppDispatchers, in addition to the client and
            // the Oblario provider.
            13 -> {
                // Named arguments tie each resolved object to its parameter. Reordering these
                // lines therefore changes only the order in which the scope is queried, not which
                // parameter receives which object.
                return AudioBufferInjector(
                    ariClient = scope.resolve(AriClient::class, null, null) as AriClient,
                    dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                    audioBuffer = scope.resolve(LocalAudioBuffer::class, null, null) as LocalAudioBuffer,
                    oblarioClientProvider = scope.resolve(OblarioClientProvider::class, null, null) as OblarioClientProvider,
                )
            }
            14 -> {
                // Depends on the WearHFMicManager from id 3, alongside the shared client and
                // dispatchers.
                return MicrophoneRequester(
                    client = scope.resolve(AriClient::class, null, null) as AriClient,
                    dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                    wearHFMicManager = scope.resolve(WearHFMicManager::class, null, null) as WearHFMicManager,
                )
            }
            15 -> {
                // Has the most dependencies among the device pieces: settings from id 4, volume
                // from id 6 and apps from the else branch, which itself pulls
                // PackageChangesObserver from id 28. Context is passed positionally, so it binds
                // to the first constructor parameter.
                return DeviceStatusCollector(
                    scope.resolve(Context::class, null, null) as Context,
                    batteryMonitor = scope.resolve(BatteryMonitor::class, null, null) as BatteryMonitor,
                    settingsStorage = scope.resolve(AriSettingsStorage::class, null, null) as AriSettingsStorage,
                    volumeController = scope.resolve(VolumeController::class, null, null) as VolumeController,
                    availableAppsProvider = scope.resolve(AvailableAppsProvider::class, null, null) as AvailableAppsProvider,
                    flashlightStateProvider = scope.resolve(FlashlightStateProvider::class, null, null) as FlashlightStateProvider,
                )
            }
            16 -> {
                // Shares AriSettingsStorage and VolumeController with id 15.
                return ConfigureDeviceTool(
                    appContext = scope.resolve(Context::class, null, null) as Context,
                    settingsStorage = scope.resolve(AriSettingsStorage::class, null, null) as AriSettingsStorage,
                    volumeController = scope.resolve(VolumeController::class, null, null) as VolumeController,
                )
            }
            17 -> {
                // Gets the visibility controller in addition to Context, unlike the list, close
                // and foreground tools of ids 18 to 20, which take Context alone.
                return LaunchAppTool(
                    appContext = scope.resolve(Context::class, null, null) as Context,
                    visibilityController = scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                )
            }
            18 -> {
                return ListAppsTool(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            19 -> {
                return CloseAppTool(
                    appContext = scope.resolve(Context::class, null, null) as Context,
                )
            }
            20 -> {
                return GetForegroundAppTool(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            21 -> {
                // The only tool here that also takes AppDispatchers and a ContactsMonitor.
                return CallContactTool(
                    appContext = scope.resolve(Context::class, null, null) as Context,
                    contactsMonitor = scope.resolve(ContactsMonitor::class, null, null) as ContactsMonitor,
                    visibilityController = scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                    appDispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                )
            }
            22 -> {
                // Needs nothing but the visibility controller.
                return EndSessionTool(
                    visibilityController = scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                )
            }
            23 -> {
                // Context goes in positionally, then the visibility controller by name.
                return NavigateHomeTool(
                    scope.resolve(Context::class, null, null) as Context,
                    visibilityController = scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                )
            }
            24 -> {
                // Mirrors id 12, with the account manager, Application and visibility controller
                // passed positionally in the same order.
                return LoginTool(
                    scope.resolve(AriOSAccountManagerImpl::class, null, null) as AriOSAccountManagerImpl,
                    scope.resolve(Application::class, null, null) as Application,
                    scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                )
            }
            25 -> {
                // Depends only on the conversation repository.
                return DelayUntilBotStopTalkingStrategy(
                    conversationRepository = scope.resolve(AriConversationRepository::class, null, null) as AriConversationRepository,
                )
            }
            26 -> {
                // Needs only Context, and id 27 resolves this factory for AriErrorVMDelegateImpl.
                return LaunchAppCommandFactory(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            27 -> {
                // Pulls eight dependencies, two of which, LaunchAppCommandFactory and
                // OfflineMediaPlayerFactory, can come from ids 26 and 5. If any lookup fails, none
                // of the later ones in this list are requested.
                return AriErrorVMDelegateImpl(
                    client = scope.resolve(AriClient::class, null, null) as AriClient,
                    manager = scope.resolve(NetworkManager::class, null, null) as NetworkManager,
                    mapper = scope.resolve(ErrorStateMapper::class, null, null) as ErrorStateMapper,
                    impl = scope.resolve(AriOSAccountManagerImpl::class, null, null) as AriOSAccountManagerImpl,
                    launchAppCommandFactory = scope.resolve(LaunchAppCommandFactory::class, null, null) as LaunchAppCommandFactory,
                    mediaPlayerFactory = scope.resolve(OfflineMediaPlayerFactory::class, null, null) as OfflineMediaPlayerFactory,
                    visibilityController = scope.resolve(AriVisibilityController::class, null, null) as AriVisibilityController,
                    dispatchers = scope.resolve(AppDispatchers::class, null, null) as AppDispatchers,
                )
            }
            28 -> {
                // Needs only Context, and the else branch resolves this observer for
                // AvailableAppsProvider.
                return PackageChangesObserver(
                    scope.resolve(Context::class, null, null) as Context,
                )
            }
            else -> {
                // Reached for every classId outside 0 to 28. The arguments are positional, so the
                // order AppDispatchers, Context, PackageChangesObserver has to match the
                // constructor.
                return AvailableAppsProvider(
                    scope.resolve(
                        AppDispatchers::class,
                        null,
                        null
                    ) as AppDispatchers,
                    scope.resolve(
                        Context::class,
                        null,
                        null
                    ) as Context,
                    scope.resolve(
                        PackageChangesObserver::class,
                        null,
                        null
                    ) as PackageChangesObserver,
                )
            }
        }
    }
}
