/*
 * Tests how apps offer tools to Ari. An app declares tools in an ari_tools.json asset and reports
 * which of them are available through AriToolsProvider, and the repository combines the two into
 * the providers a session offers. InvokeAppToolTool runs a call either by opening the tool's deep
 * link or by sending it to the app through an AppToolTransport, then shapes the reply into the
 * envelope the model receives. installNotes builds the Notes app in Robolectric's package manager,
 * and FakeTransport plays its binder side. One test uses the real BinderTransport with a stub
 * service. Koin is started per test instance to supply the availability and is stopped after each
 * test.
 */
package com.sylera.ari.apptools

import ai.oblario.client.types.LLMFunctionCallData
import ai.oblario.client.types.Value
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.dorritix.coroutines.AppDispatchers
import com.sylera.ari.AriApplication
import com.sylera.ari.R
import com.sylera.ari.apptools.availability.AppToolAvailability
import com.sylera.ari.apptools.availability.AriToolsProvider
import com.sylera.ari.apptools.catalogue.AppToolDeclarationReader
import com.sylera.ari.apptools.catalogue.AssetDeclarationSource
import com.sylera.ari.apptools.catalogue.AvailableAriToolsRepository
import com.sylera.ari.apptools.catalogue.SessionAppTools
import com.sylera.ari.apptools.ipc.AppToolProviderClient
import com.sylera.ari.apptools.ipc.AppToolProviderConnections
import com.sylera.ari.apptools.ipc.BinderTransport
import com.sylera.ari.apptools.ipc.AppToolTransport
import com.sylera.ari.apptools.ipc.PendingAppToolCalls
import com.sylera.ari.apptools.launch.AppToolLauncher
import com.sylera.ari.connection.ConnectionModuleKt.connectionModule
import com.sylera.ari.sdk.IAriToolCallback
import com.sylera.ari.sdk.IAriToolProvider
import com.sylera.ari.tool.InvokeAppToolTool
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.ToolCallHandler
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager

/**
 * Package of the notes app that the tests install.
 */
private const val NOTES = "com.example.notes"

/**
 * Declaration shared by the tests. open_note has a uri template, so calling it opens a screen;
 * find_notes has none, so its calls go to the provider. The cancel capability is the one the
 * repository test expects back.
 */
private val DECLARATION = """
    {"declarationVersion":1,"protocolVersion":1,"capabilities":["cancel"],"label":"Notes","tools":[
      {"name":"open_note","description":"Opens a note","uri":"notes://note/{id}",
       "args":[{"name":"id","type":"int","required":true,"description":"The note"}]},
      {"name":"find_notes","description":"Finds notes","timeoutMs":300,
       "args":[{"name":"text","type":"string","required":true,"description":"Words to find"}]}]}
""".trimIndent()

/** A provider app's side of the binder: answers each call with [answer], or never when it is null. */
class FakeTransport(var answer: String?) : AppToolTransport {
    // Call ids passed to cancel, in order.
    val cancelled = mutableListOf<String>()
    override suspend fun send(packageName: String, callId: String, invocation: AppToolProviderClient.Invocation, callback: IAriToolCallback) {
        // The reply is delivered at once on the caller's coroutine. With a null answer no reply
        // ever comes, which leaves the call to end without one.
        answer?.let { callback.onResult(callId, it) }
    }
    override suspend fun cancel(packageName: String, callId: String) { cancelled += callId }
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AppToolsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val packageManager = shadowOf(app.packageManager)
    // Ari's own connection and app definitions: the provider's pushes reach this availability.
    private val availability = startKoin {
        androidContext(app)
        // Loads the connection module and the application's own module, so the availability is
        // built from Ari's real definitions. Under Robolectric the application is AriApplication.
        modules(connectionModule, (app as AriApplication).appModule)
    }.koin.get<AppToolAvailability>()
    /**
     * Reads declarations from the assets packaged with an app.
     */
    private val reader = AppToolDeclarationReader(app, AssetDeclarationSource(app))

    /**
     * Koin is started when each test instance is constructed, so it must be stopped after every
     * test or the next startKoin fails.
     */
    @After
    fun tearDown() = stopKoin()

    /** Installs the Notes app: its tool provider service, a screen for notes:// links and its ari_tools.json. */
    private fun installNotes(declaration: String = DECLARATION) {
        // lastUpdateTime is the value a later test bumps to make an earlier availability report
        // out of date.
        packageManager.installPackage(PackageInfo().apply {
            packageName = NOTES
            lastUpdateTime = 1_000
            applicationInfo = ApplicationInfo().apply { packageName = NOTES }
        })
        // A service answering the TOOL_PROVIDER action marks Notes as a tool provider, and it is
        // the action BinderTransport binds with.
        val service = ComponentName(NOTES, "$NOTES.Tools")
        packageManager.addServiceIfNotPresent(service)
        packageManager.addIntentFilterForService(service, IntentFilter("com.sylera.ari.action.TOOL_PROVIDER"))
        val screen = ComponentName(NOTES, "$NOTES.Note")
        packageManager.addActivityIfNotPresent(screen)
        packageManager.addIntentFilterForActivity(screen, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("notes")
        })
        // A temporary zip holding the declaration at assets/ari_tools.json becomes the app's
        // resources, so reading Notes' assets returns this text.
        val apk = File.createTempFile("notes", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("assets/ari_tools.json"))
            zip.write(declaration.toByteArray())
        }
        // addAssetPath is not public API, so the AssetManager is created and filled by reflection.
        val assets = AssetManager::class.java.getConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // These resources are what the package manager returns for Notes.
        ShadowPackageManager.resources[NOTES] = Resources(assets, app.resources.displayMetrics, app.resources.configuration)
        // Maps this process's uid to Notes, so the provider call the test makes counts as coming
        // from Notes.
        packageManager.setPackagesForUid(Process.myUid(), NOTES)
    }

    /**
     * Reports tools the way a provider app would, through the set_available call on
     * AriToolsProvider. The accepted flag in the returned Bundle says whether the report was
     * taken.
     */
    private fun setAvailable(vararg tools: String): Bundle =
        Robolectric.setupContentProvider(AriToolsProvider::class.java)
            .call("set_available", null, Bundle().apply { putStringArrayList("available_tools", arrayListOf(*tools)) })

    /**
     * Runs one model function call through ToolCallHandler with call id call-1, as a session
     * would. It returns the JSON of the value the handler passes to its callback.
     */
    private fun invoke(tool: InvokeAppToolTool, args: String): JsonElement = runBlocking {
        val reply = CompletableDeferred<Value>()
        // The handler takes a Tool<Any?, Any?>, so the typed tool is cast unchecked.
        @Suppress("UNCHECKED_CAST")
        ToolCallHandler(tool as Tool<Any?, Any?>, this)
            .handleFunctionCall(LLMFunctionCallData(tool.name, "call-1", Json.parseToJsonElement(args))) { reply.complete(it) }
        reply.await().toJson()
    }

    private fun json(text: String) = Json.parseToJsonElement(text)

    @Test
    fun anAppsAvailableToolsAreOfferedAndItsDeeplinkToolOpensItsScreen() = runBlocking {
        installNotes()
        // Notes declares no delete_note, so a report naming it is refused.
        assertEquals(false, setAvailable("open_note", "delete_note").getBoolean("accepted"))
        assertEquals(true, setAvailable("open_note").getBoolean("accepted"))

        val repository = AvailableAriToolsRepository(app, AppDispatchers(), availability)
        // Providers are published asynchronously, so the test waits for the first non-empty list.
        val providers = withTimeout(5_000) { repository.providers.first { it.isNotEmpty() } }
        // Only the reported tool is offered, although Notes declares two.
        assertEquals(listOf("open_note"), providers.single().declaration.tools.map { it.name })
        assertEquals(setOf("cancel"), providers.single().capabilities)

        // This transport never answers; open_note succeeds without it because it is a deep-link
        // tool.
        val tool = InvokeAppToolTool(
            app, AppToolProviderClient(AppDispatchers(), PendingAppToolCalls(), FakeTransport(null)),
            SessionAppTools(providers), AppToolLauncher(app),
        )
        assertEquals(json("""{"ok":true,"kind":"ok"}"""), invoke(tool, """{"package":"$NOTES","tool":"open_note","args":{"id":7}}"""))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("notes://note/7", opened.dataString)
        // The intent is addressed to Notes itself.
        assertEquals(NOTES, opened.`package`)
    }

    @Test
    fun aReportMadeBeforeTheAppWasUpdatedIsForgotten() = runBlocking {
        installNotes()
        assertEquals(true, setAvailable("open_note", "find_notes").getBoolean("accepted"))
        // The app is updated after it reported its tools.
        packageManager.getInternalMutablePackageInfo(NOTES).lastUpdateTime = 2_000

        val repository = AvailableAriToolsRepository(app, AppDispatchers(), availability)
        // The report was made at lastUpdateTime 1_000 and the app now shows 2_000, so Notes leaves
        // the pushed availability.
        withTimeout(5_000) { availability.pushes.first { NOTES !in it } }
        // With no report left, no provider is offered.
        assertEquals(emptyList<Any>(), repository.providers.value)
    }

    @Test
    fun providerRepliesAreShapedForTheModelAndUnreachableToolsFail() {
        installNotes()
        val transport = FakeTransport("""{"ok":true,"kind":"ok","result":{"title":"Shopping"}}""")
        // The session tools come straight from the reader, not from the availability, so every
        // declared tool is offered here.
        val tool = InvokeAppToolTool(
            app, AppToolProviderClient(AppDispatchers(), PendingAppToolCalls(), transport),
            SessionAppTools(listOf(reader.read(reader.applicationInfo(NOTES)!!)!!)), AppToolLauncher(app),
        )
        // Expected failure envelope: the given code with Ari's localized message for it.
        fun failure(code: String, message: Int) =
            json("""{"ok":false,"kind":"failure","code":"$code","error":"${app.getString(message)}"}""")
        val find = """{"package":"$NOTES","tool":"find_notes","args":{"text":"shop"}}"""

        // A successful reply reaches the model unchanged.
        assertEquals(json(transport.answer!!), invoke(tool, find))
        transport.answer = """{"ok":false,"kind":"failure","code":"no_match","error":"No note says that","fixWith":"open_note"}"""
        // A failure with its own code and error, and a fixWith naming a declared tool, is passed
        // through as sent.
        assertEquals(json("""{"ok":false,"kind":"failure","code":"no_match","error":"No note says that","fixWith":"open_note"}"""), invoke(tool, find))
        transport.answer = """{"ok":false,"kind":"failure","code":"not_permitted","fixWith":"wipe_notes"}"""
        // This failure has no error, and its fixWith names a tool Notes does not declare. The
        // model gets the code with Ari's denied message and no fixWith.
        assertEquals(failure("not_permitted", R.string.app_tool_error_denied), invoke(tool, find))
        transport.answer = """{"kind":"done"}"""
        // A reply without ok and with an unknown kind cannot be read and becomes internal_error.
        assertEquals(failure("internal_error", R.string.app_tool_error_unreadable_result), invoke(tool, find))

        transport.answer = null
        // No reply comes, so the call ends as temporarily_unavailable.
        assertEquals(failure("temporarily_unavailable", R.string.app_tool_error_unavailable), invoke(tool, find))
        // The cancel reaches the transport after the failure is returned, so the test polls for
        // it.
        runBlocking { withTimeout(5_000) { while (transport.cancelled.isEmpty()) delay(10) } }

        // id is declared as an int, so the string "seven" is rejected.
        assertEquals(
            failure("invalid_argument", R.string.app_tool_error_invalid_argument),
            invoke(tool, """{"package":"$NOTES","tool":"open_note","args":{"id":"seven"}}"""),
        )
        assertEquals(
            failure("app_not_installed", R.string.app_tool_error_app_not_installed),
            invoke(tool, """{"package":"com.example.mail","tool":"send"}"""),
        )
        // Ari's own package is installed but offers no tool named send in this session, so the
        // result is unknown_tool rather than app_not_installed.
        assertEquals(
            failure("unknown_tool", R.string.app_tool_error_unknown_tool),
            invoke(tool, """{"package":"${app.packageName}","tool":"send"}"""),
        )
    }

    @Test
    fun aCallReachesTheProviderServiceOverTheBinderAndItsReplyComesBack() {
        val calls = mutableListOf<String>()
        // A real stub, so BinderTransport reaches it through the generated interface code.
        val service = object : IAriToolProvider.Stub() {
            // a provider in another process: calls go through the proxy and the parcel
            override fun queryLocalInterface(descriptor: String): IInterface? = null
            override fun invoke(callId: String, tool: String, argsJson: String, callback: IAriToolCallback) {
                calls += tool
                // Echoes the args back as the result, so the reply shows they crossed the parcel
                // intact.
                callback.onResult(callId, """{"ok":true,"kind":"ok","result":$argsJson}""")
            }
            override fun cancel(callId: String) = Unit
        }
        // Binding the TOOL_PROVIDER intent aimed at Notes now yields this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.sylera.ari.action.TOOL_PROVIDER").setPackage(NOTES), ComponentName(NOTES, "$NOTES.Tools"), service,
        )
        val transport = BinderTransport(AppToolProviderConnections(app) {})
        val client = AppToolProviderClient(AppDispatchers(), PendingAppToolCalls(), transport)

        // The call runs on the IO dispatcher so the test thread stays free to drive the main
        // looper.
        val reply = CoroutineScope(Dispatchers.IO).async { client.invoke(NOTES, "find_notes", """{"text":"shop"}""", false, 5.seconds) }
        // Service connection callbacks are delivered on the main looper, so it is idled repeatedly
        // until the reply completes.
        while (!reply.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The envelope is the provider's reply text, unchanged.
        assertEquals("""{"ok":true,"kind":"ok","result":{"text":"shop"}}""", reply.getCompleted().envelope)
        assertEquals(listOf("find_notes"), calls)
    }

    @Test
    fun theReaderDropsInvalidToolsAndUnsupportedDeclarations() {
        val find = """{"name":"find_notes","description":"Finds notes","args":[]}"""
        // Moves open_note's placeholder into the scheme and appends a second find_notes that has
        // no args.
        installNotes(DECLARATION.replace("notes://note/{id}", "{id}://note").replace("]}]}", "]}, $find]}"))
        // open_note is dropped, and the two find_notes declarations give a single entry.
        assertEquals(listOf("find_notes"), reader.read(reader.applicationInfo(NOTES)!!)!!.declaration.tools.map { it.name })

        // installNotes replaces the package. A declarationVersion of 2 makes read return null for
        // the whole declaration.
        installNotes(DECLARATION.replace("\"declarationVersion\":1", "\"declarationVersion\":2"))
        assertEquals(null, reader.read(reader.applicationInfo(NOTES)!!))
    }
}
