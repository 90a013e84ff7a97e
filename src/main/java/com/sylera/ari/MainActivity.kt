/*
 * Hosts the chat screen in an activity that owns a Koin activity scope. Before the context is
 * attached, the system's first locale is passed to Lokalise and the base context is wrapped.
 * onCreate then draws the chat screen inside a permissions guard and the activity's Koin scope,
 * and registers an injected back-press callback. postFinish deletes the chat room data from the
 * scope on the main dispatcher and only then calls finish.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sylera.ari

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import com.sylera.ari.visibility.AriActivity
import com.diamondedge.logging.logging
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseContextWrapper
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.realcompose.setScaledContent
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.compose.scope.OnKoinScope
import com.dorritix.realcompose.guard.PermissionsGuard
import org.koin.core.scope.Scope

class MainActivity: ComponentActivity(), AriActivity, AndroidScopeComponent {
    /**
     * The injected fields below are lazy, so they are resolved on first access, not at
     * construction.
     */
    override val scope: Scope by activityScope()
    private val dispatchers: AppDispatchers by inject()
    private val onBackPressedCallback: OnBackPressedCallback by inject()

    override fun attachBaseContext(newBase: Context) {
        // Only the first entry of the configuration's locale list reaches Lokalise.
        val locale = newBase.resources.configuration.locales[0]
        Lokalise.setLocale(locale.language, locale.country, locale.variant)
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setScaledContent {
            PermissionsGuard(sensitivePermissions, null, null, null) {
                OnKoinScope(scope) {
                    ChatScreen()
                }
            }
        }
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun postFinish() {
        // Ignored once the activity is already finishing.
        if (!isFinishing) {
            lifecycleScope.launch(dispatchers.Main) {
                // Runs ahead of finish() in the same coroutine, so the deletion happens before the
                // activity starts finishing.
                scope.deleteChatRoomData()
                finish()
            }
        }
    }

    companion object {
        private val log = logging()

        /**
         * Bluetooth scan and connect are added only on API 31 (S) and newer. Audio recording and
         * contacts are always included.
         */
        private val sensitivePermissions = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            add(Manifest.permission.READ_CONTACTS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_SCAN)
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
    }
}
