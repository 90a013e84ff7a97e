/*
 * Sets up dependency injection with Koin for the app through one callable class whose `classId`
 * picks the job. Case 0 configures the `KoinApplication`: it sets logging, the Android context and
 * options, then loads the full module list. Any other id fills a given `Module` with singletons:
 * dispatchers, two qualified HTTP clients, networking, storage, account and device helpers. Most
 * of these singletons are built lazily on first lookup, and each `get()` inside a block is
 * resolved from the same graph. So a declaration's dependencies only have to be registered
 * somewhere in the loaded modules, not earlier in this block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE")

package com.sylera.ari

import android.accounts.AccountManager
import android.content.Context
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.EnvironmentAccounts
import com.sylera.ari.environment.AriEnvironment
import com.sylera.ari.environment.SupabaseConfigProvider
import com.dorritix.common.EnabledAccessibilityServicesSetting
import com.sylera.account.FixedEnvironmentSource
import com.sylera.ari.BuildTypeModuleKt.buildSpecificModule
import com.sylera.account.supabase.SupabaseManager
import com.sylera.ari.accessibility.WearHFMicManager
import com.sylera.ari.accessibility.AccessibilityServiceModuleKt.accessibilityServiceModule
import com.sylera.ari.audio.LocalAudioBuffer
import com.sylera.ari.audio.OfflineMediaPlayerFactory
import com.sylera.ari.connection.ConnectionModuleKt.connectionModule
import com.sylera.ari.connection.host.ConnectionHostProviderModuleKt.connectionHostProviderModule
import com.sylera.ari.connection.ice.IceConfigProviderModuleKt.iceConfigProviderModule
import com.sylera.ari.environment.ariEnvironmentModule
import com.sylera.ari.performance.PerformanceTracerModuleKt.performanceTracerModule
import com.sylera.ari.presentation.ariVMModule
import com.sylera.ari.presentation.mapper.MapperModuleKt.mapperModule
import com.sylera.ari.repository.RepositoryModuleKt.repositoryModule
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.device.AvailableAppsProvider
import com.dorritix.common.PackageChangesObserver
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.tool.calling.ContactsMonitor
import com.sylera.ari.ui.screen.LayoutRendererModuleKt.layoutRendererModule
import com.sylera.ari.visibility.di.AriVisibilityControllerModuleKt.ariVisibilityControllerModule
import com.dorritix.common.AccessibilityServicesManager
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.devicecontrol.controllers.VolumeController
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.dorritix.networking.NetworkClient
import com.dorritix.networking.NetworkManager
import com.dorritix.realcompose.theme.ThemeRepository
import io.ktor.client.HttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.dsl.singleOf
import org.koin.core.option.KoinOption
import org.koin.core.qualifier.named

/**
 * Works as a one-argument function: `classId` 0 expects a `KoinApplication` and any other value
 * expects a `Module`. Passing the wrong argument type fails with a `ClassCastException` at the
 * cast.
 */
internal class AriKoinConfiguration(
    private val application: AriApplication,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (classId) {
            0 -> {
                val koinApplication = p0 as KoinApplication

                koinApplication.androidLogger(Level.INFO)
                // Registers the application as the `Context` that later `get<Context>()` and
                // `AccountManager.get(get())` lookups resolve to.
                koinApplication.androidContext(application)
                koinApplication.options(KoinOption.VIEWMODEL_SCOPE_FACTORY to true)

                // All modules load together, so definitions in one module can depend on ones
                // declared in another, for example `AriEnvironment` used below.
                koinApplication.modules(
                    listOf(
                        performanceTracerModule,
                        ariVisibilityControllerModule,
                        accessibilityServiceModule,
                        mainActivityModule,
                        repositoryModule,
                        mapperModule,
                        ariVMModule,
                        ariEnvironmentModule,
                        iceConfigProviderModule,
                        connectionHostProviderModule,
                        connectionModule,
                        buildSpecificModule,
                        application.systemStatusModule,
                        application.appModule,
                        layoutRendererModule,
                    ),
                )
            }

            else -> {
                val module = p0 as org.koin.core.module.Module

                // One shared `AppDispatchers` instance; its `NetworkRequests` and `IO` dispatchers
                // are handed to the clients and to `NetworkManager` below.
                module.single<AppDispatchers> {
                    AppDispatchers()
                }

                // Both HTTP clients have the same type and are told apart only by their `named`
                // qualifier. A plain `get<HttpClient>()` with no qualifier matches neither one.
                module.single<HttpClient>(
                    qualifier = named(NetworkClient.BASE),
                ) {
                    NetworkClient.provideBaseClient(
                        accessibilityServicesManager = get<AccessibilityServicesManager>(),
                        networkRequestDispatcher = get<AppDispatchers>().NetworkRequests,
                    )
                }

                module.single<HttpClient>(
                    qualifier = named(NetworkClient.JSON),
                ) {
                    NetworkClient.provideJsonNetworkClient(
                        accessibilityServicesManager = get<AccessibilityServicesManager>(),
                        networkRequestDispatcher = get<AppDispatchers>().NetworkRequests,
                    )
                }

                module.single<NetworkManager> {
                    // The first argument is resolved by its parameter type. The second asks
                    // explicitly for the BASE client, so the JSON client is never used here.
                    NetworkManager(get(), get(named(NetworkClient.BASE)), get<AppDispatchers>().IO)
                }

                module.single<ContactsMonitor> {
                    ContactsMonitor(get(), get())
                }

                // Created eagerly when the modules are loaded
                module.single<StartedActivityHolder>(createdAtStart = true) { application.provideStartedActivityHolder() }

                // `singleOf` resolves every constructor parameter of the referenced class by type
                // from the graph.
                module.singleOf(::ThemeRepository)
                module.singleOf(::LocalAudioBuffer)
                module.singleOf(::ServerMessageDeserializer)
                module.singleOf(::WearHFMicManager)

                module.single<GlobalSystemSettingsStorage> {
                    // Registers the object returned by `getInstance()` instead of constructing a
                    // new one.
                    GlobalSystemSettingsStorage.getInstance()
                }

                module.singleOf(::AriSettingsStorage)
                module.single<FixedEnvironmentSource> {
                    // Reads the environment once, when this singleton is first created. Later
                    // changes to `AriEnvironment` are not seen by this source.
                    FixedEnvironmentSource(get<AriEnvironment>().environment)
                }

                module.single<AriOSAccountManagerImpl> {
                    // `EnvironmentAccounts` is built inline and is not registered, so only this
                    // manager holds it. `AccountManager.get(get())` resolves the `Context` set by
                    // `androidContext`.
                    AriOSAccountManagerImpl(get(), get(), EnvironmentAccounts(AccountManager.get(get()), get<FixedEnvironmentSource>()))
                }
                module.single<SupabaseManager> {
                    SupabaseManager(AccountManager.get(get()), SupabaseConfigProvider(get()), get())
                }
                module.singleOf(::OfflineMediaPlayerFactory)
                module.singleOf(::VolumeController)
                module.singleOf(::PackageChangesObserver)
                module.singleOf(::AvailableAppsProvider)
                module.single<AccessibilityServicesManager> {
                    // Both HTTP clients above depend on this manager, so creating either client
                    // also creates this manager and reads the context's `contentResolver`.
                    AccessibilityServicesManager(EnabledAccessibilityServicesSetting(get<Context>().contentResolver))
                }
            }
        }
    }
}
