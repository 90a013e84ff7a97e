/*
 * Runs Ari as an overlay drawn by an accessibility service. onServiceConnected moves its own
 * lifecycle owner to resumed and creates the keep-screen-on manager. It then builds a ComposeView
 * whose view-tree owners all point at that owner and adds it as a full-screen accessibility
 * overlay window. onDestroy undoes these steps. The assist key sets the visibility controller to
 * visible, and the Compose content, run in the service's Koin scope, is handed that same
 * controller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sylera.ari.accessibility

import android.accessibilityservice.AccessibilityService
import android.graphics.PixelFormat
import android.os.PowerManager
import android.view.KeyEvent
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.diamondedge.logging.logging
import com.dorritix.statusbar.compose.SystemStatusProvider
import com.sylera.ari.presentation.AriKeepScreenOnManager
import com.sylera.ari.ui.AriContent
import com.sylera.ari.visibility.AriOverlayVisibility
import com.sylera.ari.visibility.AriOverlayVisibilityController
import org.koin.android.scope.AndroidScopeComponent
import org.koin.android.scope.serviceScope
import org.koin.compose.scope.OnKoinScope
import org.koin.core.scope.Scope

/**
 * Ari in overlay mode: an accessibility service that draws Ari over whatever the glasses show. The
 * assist key shows Ari; its overlay visibility controller hides it again. The service's Koin scope
 * holds the overlay's controller, login behaviour and launch mode correlation.
 */
class AriAccessibilityService : AccessibilityService(), AndroidScopeComponent {
    /**
     * The Koin scope tied to this service, closed at the end of onDestroy.
     */
    override val scope: Scope by serviceScope()

    /**
     * Resolved on first use in onServiceConnected. The same instance goes to the keep-screen-on
     * manager and to the overlay content, so both see one visibility state.
     */
    private val visibilityController: AriOverlayVisibilityController by lazy { scope.get() }

    private val lifecycleOwner = OverlayLifecycleOwner()

    private var overlay: ComposeView? = null

    private var keepScreenOnManager: AriKeepScreenOnManager? = null

    override fun onServiceConnected() {
        super.onServiceConnected()
        // The events go in the order created, started, resumed, so the overlay's composition sees
        // a running lifecycle as it would under an activity.
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        keepScreenOnManager = AriKeepScreenOnManager(
            contentResolver,
            visibilityController,
            getSystemService(PowerManager::class.java)!!,
            scope.get(),
        )
        // ComposeView looks up these owners in its view tree. A view added outside an activity has
        // none, so each is set to the service's owner before the view is attached.
        val view = ComposeView(this).apply {
            setViewTreeLifecycleOwner(lifecycleOwner)
            setViewTreeViewModelStoreOwner(lifecycleOwner)
            setViewTreeSavedStateRegistryOwner(lifecycleOwner)
            setViewTreeOnBackPressedDispatcherOwner(lifecycleOwner)
            setContent {
                OnKoinScope(scope) {
                    SystemStatusProvider { AriContent(true, visibilityController) }
                }
            }
        }
        // Full screen, neither focusable nor touchable, so touches and focus go to what lies
        // beneath the overlay.
        getSystemService(WindowManager::class.java)!!.addView(
            view,
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT,
            ),
        )
        overlay = view
        log.i { "Overlay attached" }
    }

    /** The assist key shows Ari. */
    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Any other key returns false and goes on to whatever is in front.
        if (event.keyCode != KeyEvent.KEYCODE_ASSIST) return false
        // Only the release shows Ari. The press is still consumed by the return below.
        if (event.action == KeyEvent.ACTION_UP) {
            log.i { "Showing Ari UI" }
            visibilityController._state.value = AriOverlayVisibility.Visible.INSTANCE
        }
        return true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onDestroy() {
        // The window is removed first, then the manager is closed, the lifecycle destroyed and its
        // view models cleared. The scope is closed last, after everything that was resolved from
        // it.
        overlay?.let { getSystemService(WindowManager::class.java)?.removeView(it) }
        overlay = null
        keepScreenOnManager?.close()
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleOwner.viewModelStore.clear()
        scope.close()
        super.onDestroy()
    }

    companion object {
        private val log = logging("AriAccessibilityService")
    }
}
