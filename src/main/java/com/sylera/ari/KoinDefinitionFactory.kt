/*
 * Builds Koin definitions for the assistant feature: one Function2 type switches on an integer id,
 * resolves collaborators from the given Scope and takes call-time arguments from the
 * ParametersHolder. Branches chain through the scope, so one branch's product feeds others:
 * PendingAppToolCalls goes to both the provider connections and the provider client,
 * ToolsInjector, ConnectionParamsProvider and OblarioClientConnector are resolved and then called,
 * and ConnectionHostProvider feeds the ICE config provider. The view-model branch links its scope
 * to a caller-supplied scope and declares caller values before anything else resolves. Some
 * branches return fixed values and one blocks the calling thread while loading.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE")

package com.sylera.ari

import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.ari.apptools.availability.AppToolAvailability
import com.sylera.ari.apptools.availability.AppToolAvailabilityWriter
import com.sylera.ari.apptools.catalogue.AppToolDeclarationReader
import com.sylera.ari.apptools.catalogue.AssetDeclarationSource
import com.sylera.ari.apptools.catalogue.AvailableAriToolsRepository
import com.sylera.ari.apptools.catalogue.SessionAppTools
import com.sylera.ari.apptools.ipc.AppToolProviderClient
import com.sylera.ari.apptools.ipc.AppToolProviderConnections
import com.sylera.ari.apptools.ipc.PendingAppToolCalls
import com.sylera.ari.apptools.launch.AppToolLauncher
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.AriClientImpl
import com.sylera.ari.connection.AriConnectionParams
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.connection.dependency.AudioBufferInjector
import com.sylera.ari.connection.dependency.ConnectionParamsProvider
import com.sylera.ari.connection.dependency.MicrophoneRequester
import com.sylera.ari.connection.dependency.OblarioClientConnector
import com.sylera.ari.connection.dependency.ToolsInjector
import com.sylera.ari.connection.host.ConnectionHostProvider
import com.sylera.ari.connection.host.StaticConnectionHostProvider
import com.sylera.ari.connection.host.TimezoneConnectionHostProvider
import com.sylera.ari.connection.ice.AriHostIceConfigProvider
import com.sylera.ari.connection.ice.IceConfigProvider
import com.sylera.ari.connection.performance.AriClientOperationPerformanceMonitor
import com.sylera.ari.connection.performance.DatadogAriClientOperationPerformanceMonitor
import com.sylera.ari.device.DeviceStatusCollector
import com.sylera.ari.environment.AriEnvironment
import com.sylera.ari.presentation.AriErrorVMDelegate
import com.sylera.ari.presentation.AriSessionMonitor
import com.sylera.ari.presentation.AriVM
import com.sylera.ari.presentation.AriVMCloseableResource
import com.sylera.ari.presentation.AriVMDependencies
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyInstanceProvider
import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.repository.AriConversationStateProvider
import com.sylera.ari.repository.layout_state.LayoutStateProvider
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.tool.InvokeAppToolTool
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.token_management.AriVisibilityOnLoginBehavior
import com.sylera.ari.tool.token_management.AriVisibilityOnLoginBehaviorCompanion
import com.sylera.ari.apptools.ipc.BinderTransport
import com.sylera.ari.environment.AriEnvironmentSource
import com.sylera.ari.ChatState.launchModeCorrelationQualifier
import com.sylera.ari.visibility.AriVisibilityController
import com.datadog.android.rum.GlobalRumMonitor
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.environmentbridge.EnvironmentRepository
import com.dorritix.networking.NetworkClient
import com.dorritix.networking.NetworkManager
import standin.com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.HttpClient
import io.ktor.events.EventDefinition
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope

/**
 * classId is fixed at construction, so a given instance always takes the same branch on every
 * invoke.
 */
class KoinDefinitionFactory(val classId: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any? {
        // Ids 0 to 28 and 30 have explicit branches; any other id, 29 or a negative number
        // included, reaches else and builds an AriClientImpl whose own scope is linked back to
        // this scope.
        return when (classId) {
            // Returns the existing NoOpBehavior object; neither the scope nor the holder is
            // consulted.
            0 -> AriVisibilityOnLoginBehaviorCompanion.NoOpBehavior
            // Branches 1 and 2 return fixed strings and touch neither the scope nor the
            // parameters.
            1 -> "Activity"
            2 -> "Overlay"
            // Hands this call's holder on unchanged, so the Params the caller passed reach branch
            // 21, which reads them with holder.get.
            3 -> scope.get<DatadogAriClientOperationPerformanceMonitor> { holder }
            4 -> AvailableAriToolsRepository(
        scope.androidContext(),
        scope.get<AppDispatchers>(),
        scope.get<AppToolAvailability>(),
    )
            5 -> PendingAppToolCalls()
            6 -> AppToolProviderConnections(
        scope.androidContext(),
        scope.get<PendingAppToolCalls>()::failAllTo,
    )
            7 -> {
        val connections = scope.get<AppToolProviderConnections>()
        val pendingCalls = scope.get<PendingAppToolCalls>()
        // A fresh BinderTransport wraps the resolved connections each time this branch runs; the
        // client shares pendingCalls with the connections' fail callback only if the scope returns
        // the same instance to both.
        AppToolProviderClient(
            scope.get<AppDispatchers>(),
            pendingCalls,
            BinderTransport(connections),
        )
    }
            8 -> InvokeAppToolTool(
        scope.androidContext(),
        scope.get<AppToolProviderClient>(),
        scope.get<SessionAppTools>(),
        AppToolLauncher(scope.androidContext()),
    )
            // Branches 9 to 12 return whatever the named method produces, not the injector or
            // requester itself.
            9 -> scope.get<AudioBufferInjector>().injectAudioBuffer()
            10 -> scope.get<AudioBufferInjector>().withRecognitionEnabled()
            11 -> scope.get<MicrophoneRequester>().createRequestMicrophoneAwaiter()
            12 -> scope.get<MicrophoneRequester>().createReleaseMicrophoneAwaiter()
            // Creates a new SharedPreferencesSettings from the application context on every run of
            // this branch.
            13 -> AppToolAvailability(SharedPreferencesSettings(scope.androidContext()))
            // getAll gathers every Tool definition visible from this scope at resolution time;
            // tools registered later are not included.
            14 -> ToolsInjector(
        scope.get<OblarioClientProvider>(),
        scope.get<AppDispatchers>(),
        scope.getAll<Tool<*, *>>(),
    )
            15 -> scope.get<ToolsInjector>().includeDeviceContext()
            // Reads the repository's current providers value once, so the SessionAppTools built
            // here keeps that snapshot and does not follow later changes.
            16 -> scope
        .get<AvailableAriToolsRepository>()
        .providers
        .value
        .let { SessionAppTools(it) }
            17 -> ConnectionParamsProvider(
        scope.get<AppDispatchers>(),
        scope.get<AriSettingsStorage>(),
        scope.get<DeviceStatusCollector>(),
        scope.get<SessionAppTools>(),
        scope.get<AriOSAccountManagerImpl>(),
    )
            18 -> scope
        .get<ConnectionParamsProvider>()
        .getParams()
            19 -> OblarioClientConnector(
        scope.get<OblarioClientProvider>(),
        scope.get<AppDispatchers>(),
        GlobalRumMonitor.get(),
        scope.get<ConnectionHostProvider>(),
        scope.get<IceConfigProvider>(),
    )
            // The caller must pass an AriConnectionParams in the holder; the connector itself
            // comes from branch 19.
            20 -> scope
        .get<OblarioClientConnector>()
        .connect(holder.get<AriConnectionParams>())
            // Params are read from the holder, which branch 3 forwards when resolving by type.
            21 -> DatadogAriClientOperationPerformanceMonitor(
        holder.get<AriClientOperationPerformanceMonitor.Params>(),
        GlobalRumMonitor.get(),
    )
            // A non-null ariServerUrl selects a StaticConnectionHostProvider for that URL; when it
            // is null, the TimezoneConnectionHostProvider is built from ariConfigUrl and the
            // JSON-qualified HttpClient.
            22 -> scope
        .get<AriEnvironment>()
        .ariServerUrl
        ?.let { StaticConnectionHostProvider(it,) }
        ?: TimezoneConnectionHostProvider(
            scope.get<AppDispatchers>(),
            scope.get<NetworkManager>(),
            scope.get<HttpClient>(qualifier(NetworkClient.JSON)),
            scope.get<AriEnvironment>()
        .ariConfigUrl,
        )
            // The host provider resolved here is the one chosen in branch 22.
            23 -> AriHostIceConfigProvider(
        scope.get<ConnectionHostProvider>(),
        scope.get<HttpClient>(qualifier(NetworkClient.JSON)),
        scope.get<AppDispatchers>(),
        scope.get<AriOSAccountManagerImpl>(),
    )
            24 -> EnvironmentRepository(
        scope.androidContext(),
            scope.get<AppDispatchers>()
    )
            // runBlocking holds the resolving thread until load completes, so resolving this
            // definition on the main thread stalls it for the load's duration.
            25 -> runBlocking { AriEnvironmentSource(scope.get<EnvironmentRepository>()).load() }
            // A String parameter must be present in the holder, but its value is discarded; the
            // new EventDefinition does not depend on it.
            26 -> holder.get<String>()
        .let { EventDefinition<String>() }
            // The holder is read by type: first the AriVMDependencies, then the host Scope used
            // for linking.
            27 -> holder.get<AriVMDependencies>()
        .let { dependencies ->
            // Everything else comes from the host's scope, which the caller hands on after them
            scope.linkTo(holder.get<Scope>())
            // Make the caller-supplied dependencies resolvable within this scope
            scope.declare(dependencies.visibilityController)
            scope.declare(dependencies.disconnectDelayStrategyProvider)
            scope.declare(dependencies.visibilityOnLoginBehavior)
            // Declared under launchModeCorrelationQualifier so that branch 28 and the else branch
            // can resolve it with scope.get<String>(launchModeCorrelationQualifier).
            scope.declare(dependencies.launchModeCorrelation, launchModeCorrelationQualifier)
            // Every link and declare above runs before these gets, so visibilityController and
            // disconnectDelayStrategyProvider resolve to the caller's instances, and anything not
            // found here is searched in the linked host scope.
            AriVM(
                oblarioClientProvider = scope.get<OblarioClientProvider>(),
                ariClient = scope.get<AriClient>(),
                conversationStateProvider = scope.get<AriConversationStateProvider>(),
                layoutStateProvider = scope.get<LayoutStateProvider>(),
                extraCloseables = ArrayList<java.io.Closeable>(scope.getAll<AriVMCloseableResource>()),
                mapper = scope.get<StateMapper>(),
                visibilityController = scope.get<AriVisibilityController>(),
                settingsStorage = scope.get<AriSettingsStorage>(),
                ariErrorVMDelegate = scope.get<AriErrorVMDelegate>(),
                sessionMonitor = scope.get<AriSessionMonitor>(),
                disconnectDelayStrategyProvider = scope.get<DisconnectDelayStrategyInstanceProvider>(),
            )
        }
            // The correlation string is the value declared under the qualifier in branch 27, so
            // this resolves only in a scope where that branch has run or where the string is
            // declared some other way.
            28 -> AriSessionMonitor(
        scope.get<String>(launchModeCorrelationQualifier),
        scope.get<AriClient>(),
        scope.get<AppDispatchers>(),
        GlobalRumMonitor.get(),
    )
            // The writer gets the package manager and the shared availability store, plus a
            // declaration reader that takes its declarations from the app's assets.
            30 -> AppToolAvailabilityWriter(
        scope.androidContext().packageManager,
        scope.get<AppToolAvailability>(),
        AppToolDeclarationReader(scope.androidContext(), AssetDeclarationSource(scope.androidContext())),
    )
            else -> AriClientImpl(
        scope.get<OblarioClientProvider>(),
        scope.get<AppDispatchers>(),
        scope.get<AriConversationRepository>(),
        scope.get<ServerMessageDeserializer>(),
        scope.get<String>(launchModeCorrelationQualifier)
    )
                .also { it.scope.linkTo(scope) }
        }
    }
}
