/*
 * These Robolectric tests run each assistant tool through the `call` helper and compare its reply
 * with an expected `Value`: `EMPTY` for success with nothing to return, `FAILED` or another
 * `failure` object for an error, or null when no reply came. Two fakes are shared:
 * `RecordingVisibility` records the argument of every hide, and `FakeContacts` serves a fixed
 * contact list as a content provider. Each test first sets up Android state through Robolectric
 * shadows, such as installed launcher apps, running tasks and processes, or system settings. It
 * then calls the tool and checks both the reply and the side effects: settings written, activities
 * started and hides recorded.
 */
package com.sylera.ari.tool

import ai.oblario.client.types.LLMFunctionCallData
import ai.oblario.client.types.Value
import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.devicecontrol.controllers.BrightnessController
import com.dorritix.devicecontrol.controllers.VolumeController
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.dorritix.environmentbridge.Environment
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.EnvironmentAccounts
import com.sylera.account.FixedEnvironmentSource
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.tool.apps_management.CloseAppTool
import com.sylera.ari.tool.apps_management.GetForegroundAppTool
import com.sylera.ari.tool.apps_management.LaunchAppTool
import com.sylera.ari.tool.apps_management.ListAppsTool
import com.sylera.ari.tool.calling.CallContactTool
import com.sylera.ari.tool.calling.ContactsMonitor
import com.sylera.ari.tool.token_management.LoginTool
import com.sylera.ari.tool.token_management.LogoutTool
import com.sylera.ari.visibility.AriVisibilityController
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** A visibility controller that records each hide. */
class RecordingVisibility : AriVisibilityController {
    /**
     * Holds the resetStrategy of each hide in call order, so listOf(true, false) means the first
     * hide passed true and the second passed false.
     */
    val hides = mutableListOf<Boolean>()
    override fun hide(resetStrategy: Boolean) { hides += resetStrategy }
    override fun getDisconnectDelayStrategy(): KClass<*> = Any::class
}

/** Runs [tool] the way the session does, through [ToolCallHandler]; the reply, or null when none came. */
fun TestScope.call(tool: Tool<*, *>, args: String = "{}"): Value? {
    // Only the handler's callback assigns this, so it stays null when the tool never replies.
    var reply: Value? = null
    // ToolCallHandler needs a Tool<Any?, Any?>, but the argument is star-projected, so an
    // unchecked cast is needed to build the handler.
    @Suppress("UNCHECKED_CAST")
    ToolCallHandler(tool as Tool<Any?, Any?>, this)
        .handleFunctionCall(LLMFunctionCallData(tool.name, "call-1", Json.parseToJsonElement(args))) { reply = it }
    // The handler was given this TestScope, so this runs whatever it scheduled there and any reply
    // is set before it is returned.
    advanceUntilIdle()
    return reply
}

/**
 * Builds the error object a failing tool is expected to reply with: an error flag of true plus the
 * message.
 */
fun failure(message: String) = Value.Object(mapOf("error" to Value.Bool(true), "message" to Value.Str(message)))
/**
 * The generic failure reply; argument-parsing errors use a different message (see the brightness
 * "max" case).
 */
val FAILED = failure("The tool failed to run.")
/**
 * The reply expected from a tool that succeeded but has nothing to return.
 */
val EMPTY = Value.Object(emptyMap())

/**
 * Each query returns every pair in contacts as a row of display_name and data1, ignoring
 * projection, selection and sort, so all matching is left to the code under test.
 */
class FakeContacts : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
        MatrixCursor(arrayOf("display_name", "data1")).apply { contacts.forEach { addRow(it.toList()) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * Kept in the companion so a test can fill it before Robolectric creates the provider
         * instance.
         */
        var contacts = listOf<Pair<String, String>>()
    }
}

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val visibility = RecordingVisibility()
    /**
     * Shadow of the ActivityManager, through which tests set the running tasks and processes the
     * tools read.
     */
    private val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java)!!)
    /**
     * Shadow of the PackageManager, used to install fake launcher apps.
     */
    private val packageManager = shadowOf(app.packageManager)

    /**
     * For example, task("com.example.notes") has com.example.notes.Main as its top activity.
     */
    private fun task(packageName: String) = ActivityManager.RunningTaskInfo().apply {
        topActivity = ComponentName(packageName, "$packageName.Main")
    }

    /**
     * Only processName is set on the process info.
     */
    private fun process(packageName: String) = ActivityManager.RunningAppProcessInfo().apply { processName = packageName }

    /**
     * Registers a MAIN/LAUNCHER activity named packageName.Main and gives the app the label.
     */
    private fun installLauncherApp(packageName: String, label: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        // The label goes on the activity's ApplicationInfo here and on the package's
        // ApplicationInfo below, so a lookup through either one sees it.
        packageManager.addActivityIfNotPresent(component).applicationInfo.nonLocalizedLabel = label
        packageManager.addIntentFilterForActivity(
            component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
        packageManager.getInternalMutablePackageInfo(packageName).applicationInfo!!.nonLocalizedLabel = label
    }

    @Test
    fun configureDeviceSetsBrightnessVolumeAndSilentModeAndRefusesWhatIsOutOfRange() = runTest {
        val settings = AriSettingsStorage(app, GlobalSystemSettingsStorage(app.contentResolver))
        val volume = VolumeController(app)
        val tool = ConfigureDeviceTool(app, settings, volume)

        // One call sets all three: brightness level 10 is stored as the setting 255, volume 100
        // becomes the stream maximum, and tts false turns silent_mode on.
        assertEquals(EMPTY, call(tool, """{"brightness":10,"volume":100,"tts":false}"""))
        assertEquals(255, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        val audio = volume.audioManager
        assertEquals(audio.getStreamMaxVolume(volume.mainStream), audio.getStreamVolume(volume.mainStream))
        assertTrue(settings.prefs.getBoolean("silent_mode", false))

        // Level 1 is stored as 1, so the levels are not a plain multiple of 10 → 255.
        assertEquals(EMPTY, call(tool, """{"brightness":1}"""))
        assertEquals(1, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        // The T21S stores brightness gamma-encoded: a level set is the level read back.
        ShadowBuild.setModel("T21S")
        // On that model, level 4 is stored as 10 and BrightnessController reads it back as 4.
        assertEquals(EMPTY, call(tool, """{"brightness":4}"""))
        assertEquals(10, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(4, BrightnessController.getDeviceBrightnessLevel(app.contentResolver))
        // A brightness above 10 or a volume above 100 gives the generic failure; a string where a
        // number belongs fails earlier, while the arguments are read, with its own message.
        assertEquals(FAILED, call(tool, """{"brightness":11}"""))
        assertEquals(FAILED, call(tool, """{"volume":101}"""))
        assertEquals(failure("The tool arguments could not be read."), call(tool, """{"brightness":"max"}"""))
    }

    @Test
    fun endSessionAndNavigateHomeHideAriWithoutAReply() = runTest {
        // Neither tool replies; EndSessionTool hides with true and NavigateHomeTool with false, as
        // the recorded order listOf(true, false) shows.
        assertNull(call(EndSessionTool(visibility)))
        assertNull(call(NavigateHomeTool(app, visibility)))
        // nextStartedActivity takes the next recorded intent, here the one that opens the home
        // screen.
        val home = shadowOf(app).nextStartedActivity
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertEquals(listOf(true, false), visibility.hides)
    }

    @Test
    fun launchAppFindsTheAppByLabelOrPackageAndFailsForAnUnknownOne() = runTest {
        installLauncherApp("com.example.camera", "Camera")
        val tool = LaunchAppTool(app, visibility)

        // The packageName argument also accepts a label: "Camera" resolves to com.example.camera,
        // and the launch hides Ari with false.
        assertNull(call(tool, """{"packageName":"Camera"}"""))
        assertEquals("com.example.camera", shadowOf(app).nextStartedActivity.`package`)
        assertEquals(listOf(false), visibility.hides)

        // No installed app has the label or package Gallery.
        assertEquals(FAILED, call(tool, """{"packageName":"Gallery"}"""))

        // This package is not installed, yet the call succeeds by starting its SELECT_LANGUAGE
        // action instead of opening a package.
        assertNull(call(tool, """{"packageName":"com.dorritix.languageselector"}"""))
        assertEquals("com.dorritix.languageselector.SELECT_LANGUAGE", shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun listAndForegroundAppsComeFromTheOpenTasks() = runTest {
        installLauncherApp("com.example.camera", "Camera")
        installLauncherApp("com.example.notes", "Notes")
        // Tasks are notes, camera, notes: the expected list has each app once, in order of first
        // appearance, and the foreground app is the first task.
        activityManager.setTasks(listOf(task("com.example.notes"), task("com.example.camera"), task("com.example.notes")))

        assertEquals(
            Value.fromJson(Json.parseToJsonElement("""{"apps":["Notes (packageName=com.example.notes)","Camera (packageName=com.example.camera)"]}""")),
            call(ListAppsTool(app)),
        )
        assertEquals(
            Value.Object(mapOf("packageName" to Value.Str("com.example.notes"), "appName" to Value.Str("Notes"))),
            call(GetForegroundAppTool(app)),
        )
        // where only Ari's own task and process are listed, the launcher apps are instead
        activityManager.setTasks(listOf(task(app.packageName)))
        // With only Ari's own task and process, the fallback lists the installed launcher apps,
        // Ari included, in the order Ari, Camera, Notes.
        activityManager.setProcesses(listOf(process(app.packageName)))
        assertEquals(
            Value.fromJson(Json.parseToJsonElement("""{"apps":["Ari (packageName=com.sylera.ari)","Camera (packageName=com.example.camera)","Notes (packageName=com.example.notes)"]}""")),
            call(ListAppsTool(app)),
        )
    }

    @Test
    fun closeAppStopsRunningAppsButNeverAProtectedOne() = runTest {
        val tool = CloseAppTool(app)
        // The launcher is the top task and only notes has a process.
        activityManager.setTasks(listOf(task("com.android.launcher3"), task("com.example.notes")))
        activityManager.setProcesses(listOf(process("com.example.notes")))

        // "foreground" fails while the launcher is the top task; Ari's own package fails; camera
        // fails because it is not running; notes and "all" succeed.
        assertEquals(FAILED, call(tool, """{"packageName":"foreground"}"""))
        assertEquals(FAILED, call(tool, """{"packageName":"com.sylera.ari"}"""))
        assertEquals(FAILED, call(tool, """{"packageName":"com.example.camera"}"""))
        assertEquals(EMPTY, call(tool, """{"packageName":"com.example.notes"}"""))
        assertEquals(EMPTY, call(tool, """{"packageName":"all"}"""))
    }

    @Test
    fun teamsCallGoesToTheBestMatchingContactAndAsksWhenNamesAreClose() = runBlocking {
        // Two names differ by one letter, so a query of "Grace" cannot choose between them.
        FakeContacts.contacts = listOf("Ada Lovelace" to "+441", "Grace Hopper" to "+12", "Grace Hooper" to "+13")
        // Registered under the contacts authority, so queries made by the monitor reach
        // FakeContacts.
        Robolectric.setupContentProvider(FakeContacts::class.java, "com.android.contacts")
        val tool = CallContactTool(app, ContactsMonitor(app, AppDispatchers()), visibility, AppDispatchers())
        // Starting at FAILED makes the loop call at least once; it retries up to 100 times, 20 ms
        // apart (about 2 s), until the reply differs from FAILED.
        var reply: Value? = FAILED
        val scope = TestScope()
        // the index is built in the background: until it is, every call fails
        repeat(100) { if (reply == FAILED) { Thread.sleep(20); reply = scope.call(tool, """{"query":"ada lovelace"}""") } }

        assertNull(reply)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.sylera.collaborate.action.CALL", intent.action)
        // The number is put into a tel: URI with + encoded as %2B.
        assertEquals("tel:%2B441", intent.data.toString())
        assertEquals(listOf(false), visibility.hides)

        // "Grace" matches both Grace Hopper and Grace Hooper, so the tool fails and starts no
        // call.
        assertEquals(FAILED, scope.call(tool, """{"query":"Grace"}"""))
        assertNull(shadowOf(app).nextStartedActivity)
        tool.close()
    }

    @Test
    fun loginOpensTheAccountScreenWhenSignedOutAndLogoutThenDoesNothing() = runTest {
        // No account was added to the AccountManager, so after refresh the manager is signed out.
        val accounts = AriOSAccountManagerImpl(
            app, AppDispatchers(), EnvironmentAccounts(AccountManager.get(app), FixedEnvironmentSource(Environment.Staging)),
        )
        accounts.refresh()

        // Signed out, logout starts nothing and sends no reply; login opens the LOGIN screen, and
        // the single false hide comes from login.
        assertNull(call(LogoutTool(accounts, app, visibility)))
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(call(LoginTool(accounts, app, visibility)))
        assertEquals("com.sylera.account.action.LOGIN", shadowOf(app).nextStartedActivity.action)
        assertEquals(listOf(false), visibility.hides)
    }
}
