package com.sylera.ari

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.test.core.app.ActivityScenario
import android.provider.Settings
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.accountservice.AccountService
import standin.ariserver.AriServer
import standin.supabase.SupabaseFunctions
import standin.wearhf.WearHF

/**
 * The glasses Ari runs on, under Robolectric: the Ari server (S2) playing [script], the account
 * service (S3) with a device account and its environment pointing at S2 and Supabase's functions
 * (S4) on this machine, WearHF (S7) handing over the microphone, a microphone recording silence in
 * real time, Wi-Fi with validated internet, prompts of 3 s, and the device's settings. [start] starts Ari as Android does: its startup provider
 * (Koin and the initializers), then MainActivity.
 */
class Glasses(private val compose: ComposeTestRule, script: List<JsonObject>, signedIn: Boolean = true) : AutoCloseable {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server = AriServer(script)
    val functions = SupabaseFunctions(AccountService.signingKey)
    val accounts = AccountService(app)
    val wearHF = WearHF(app).start()
    lateinit var activity: ActivityScenario<MainActivity>
    /**
     * Callbacks already told that Wi-Fi is up; each callback is told only once.
     */
    private val toldOnline = mutableSetOf<ConnectivityManager.NetworkCallback>()

    init {
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        )
        // Brightness starts at 128 in manual mode (0), so a change made by the session shows up.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
        // 16 kHz mono 16-bit: a read of n bytes takes n / 32 ms.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // 16,000 samples of 2 bytes each make 32 bytes per ms, so a 3200-byte read sleeps
                // for 100 ms.
                Thread.sleep(size / 32L)
                return size
            }
        })
        // Every media file reports a 3000 ms duration, the 3 s prompts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The environment must be in place before start(), so that it is served from the first
        // query.
        accounts.config += mapOf(
            "SUPABASE_URL" to functions.url, "SUPABASE_FUNCTIONS_URL" to functions.url, "SUPABASE_ANON_KEY" to "anon",
            "ARI_CONFIG_URL" to server.configUrl, "ARI_SERVER_URL" to server.url,
        )
        accounts.start()
        if (signedIn) {
            accounts.provision(
                mapOf(
                    "sub" to "dev-7", "name" to "Glasses 7", "features" to "ari.voice", "tier" to "pro",
                    "workspace" to "ws-1", "exp" to System.currentTimeMillis() / 1000 + 3600,
                ),
            )
        }
    }

    /** Starts Ari and, unless it is to run as an overlay only, opens its activity. */
    fun start(openActivity: Boolean = true): Glasses {
        // A new process: androidx.startup has run no initializer yet.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Registering the startup provider under this authority is what runs Koin and the
        // initializers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.sylera.ari.androidx-startup")
        // Without the activity, closed() and screenshot() cannot be used, since activity is left
        // uninitialized.
        if (openActivity) activity = ActivityScenario.launch(MainActivity::class.java)
        return this
    }

    /** Whether the activity has finished; if so it is taken on to destroyed, as Android does after finish(). */
    fun closed(): Boolean {
        if (activity.state == Lifecycle.State.DESTROYED) return true
        var finishing = false
        activity.onActivity { finishing = it.isFinishing }
        // Closing the scenario takes a finishing activity on to destroyed, which does not happen
        // here by itself.
        if (finishing) activity.close()
        return finishing
    }

    /** Runs the main looper until [done] holds, for at most [seconds]; whether it came to hold. */
    fun until(seconds: Int = 20, done: () -> Boolean): Boolean {
        // The deadline is on the wall clock, so the real pauses below count toward it.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // Frames and animations come as both clocks move on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            compose.mainClock.advanceTimeBy(50)
            // Callbacks registered since the last round are told about Wi-Fi on each round.
            connectWifi()
            if (done()) return true
            // Gives threads that run on the real clock time to move on.
            Thread.sleep(50)
        }
        return false
    }

    /** Tells each network callback registered since the last call that Wi-Fi is up with validated internet. */
    private fun connectWifi() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // With no active network nothing is told, and the callbacks are not marked, so they are
        // tried again on the next round.
        val network = manager.activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).apply {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // add returns false for a callback already told, so the filter keeps only new ones.
        shadowOf(manager).networkCallbacks.filter(toldOnline::add).forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }

    /** The messages of [type] that the client sent to the server. */
    fun sent(type: String): List<JsonObject> =
        synchronized(server.received) { server.received.filter { it["type"]?.jsonPrimitive?.content == type } }

    /** Whether the screen shows [text]. */
    fun shows(text: String): Boolean =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Draws the screen into target/[name]. */
    fun screenshot(name: String): File {
        // Waits for the composition to settle before drawing.
        compose.waitForIdle()
        lateinit var png: File
        activity.onActivity { screen -> png = screen.window.decorView.saveAsPng("target/$name") }
        return png
    }

    override fun close() {
        // The activity goes first and the looper then runs its teardown; the servers close after
        // that, and stopKoin comes last so that a later start() can start Koin again.
        if (::activity.isInitialized && !closed()) activity.close()
        ShadowLooper.idleMainLooper()
        server.close()
        functions.close()
        wearHF.close()
        stopKoin()
    }
}

/** Draws this view into the PNG file at [path]. */
fun View.saveAsPng(path: String): File {
    // createBitmap throws for a width or height of 0, so the view must already be laid out.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return File(path).apply {
        // The path must include a directory; a bare file name has no parent and fails here.
        parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect on the output.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
