package com.dorritix.statusbar.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sylera.ari.R
import com.dorritix.statusbar.SystemStatusUiState
import com.dorritix.statusbar.SystemStatusViewModel
import com.dorritix.statusbar.battery.BatteryState
import com.dorritix.statusbar.bluetooth.BluetoothState
import com.dorritix.statusbar.network.NetworkState
import com.dorritix.statusbar.time.TimeState
import org.koin.compose.viewmodel.koinViewModel

/**
 Provider of [SystemStatusUiState], so it can be used by the [SystemStatusView] composables.
 Since [SystemStatusView] is responsible of using [SystemStatusUiState] to provide data to the Android native Views,
 it is mandatory to call this provider from some parent implementation of [SystemStatusView]. SystemStatusViewModel instance would be kept using
 LocalViewModelStoreOwner. It is advised to call/implement the provider from the upper accessible application composable.

 @param model [SystemStatusViewModel] instance that is the the provider of the [SystemStatusUiState]. If not specified, LocalViewModelStoreOwner would be searched.
 @param content Composable content which will have access to the source of the system status, with SystemStatusViewModel providing the mentioned data.
 */
@Composable
fun SystemStatusProvider(model: SystemStatusViewModel = koinViewModel(), content: @Composable () -> Unit) {
    // Collection follows the lifecycle, so updates stop while the owner is below STARTED and
    // resume when it starts again.
    val state: SystemStatusUiState by model.state.collectAsStateWithLifecycle()
    // compositionLocalOf invalidates only the composables that read the current value, so each new
    // state recomposes the SystemStatusView readers and not the whole content.
    CompositionLocalProvider(LocalSystemStatusUiState provides state, content = content)
}

/**
 Current implementation of SystemStatusUiState that reads via CompositionLocal.
 Initialisation will be lazily initialised when [SystemStatusProvider] is used for some parent composable.
 */
val LocalSystemStatusUiState: ProvidableCompositionLocal<SystemStatusUiState> = compositionLocalOf {
    // With no default value, reading this outside a SystemStatusProvider fails at once instead of
    // showing an empty status bar.
    error("LocalSystemStatusUiState not initialized. Ensure SystemStatusProvider is used.")
}

/**
 Composable that wraps the existent old SystemStatusView view, using AndroidView integration function.
 This enables to keep reusing the Android components through Compose internal.
 Composable can be used directly if [SystemStatusProvider] was called in some parent.
 This Composable will read and associate the [SystemStatusUiState] with the Android view.
 Background view behavior that listens for system status changes and updates the View.

 @param modifier Modifier to be applied on the status view.
 @param color Composable [Color] Value used as filter for all status bar items.
 All used items in the status view are icons with vector graphics.
 That said, any color can be used to be applied to all the icons.
 By default, the color scheme's onSurface color is used.
 */
@Composable
fun BoxScope.SystemStatusView(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.onSurface) {
    val systemStatusUiState = LocalSystemStatusUiState.current

    // The dimension is read in dp and rebuilt with .dp, so the top margin stays the same
    // density-independent size across screens.
    val dpPadding = dimensionResource(id = R.dimen.libs_status_bar_home_status_margin_top).value.dp

    // Alignment and top padding come before the caller's modifier, so the view always sits
    // top-centre below the margin and caller padding adds to it.
    SystemStatusView(
        modifier = Modifier.align(Alignment.TopCenter).padding(top = dpPadding).then(modifier),
        batteryState = systemStatusUiState.batteryState,
        timeState = systemStatusUiState.timeState,
        networkState = systemStatusUiState.wifiState,
        bluetoothState = systemStatusUiState.bluetoothState,
        color = color
    )
}

/**
 Composable that wraps the existent old SystemStatusView view, using AndroidView integration function.
 This enables to keep reusing the Android components through Compose internal.

 @param modifier Modifier to be applied on the status view.
 @param batteryState [BatteryState] to be displayed on the status bar.
 @param timeState [TimeState] to be displayed on the status bar.
 @param networkState [NetworkState] to be displayed on the status bar.
 @param bluetoothState [BluetoothState] to be displayed on the status bar.
 */
@Composable
fun SystemStatusView(
    modifier: Modifier,
    batteryState: BatteryState,
    timeState: TimeState,
    networkState: NetworkState,
    bluetoothState: BluetoothState,
    color: Color,
) {
    // The factory is remembered so recomposition keeps the same factory; AndroidView calls it only
    // once to create the view, later passes go through update.
    val systemStatusView = remember { creatingCustomSystemStatusView() }

    // The update lambda is remembered on color and all four states, so a new lambda, and a new
    // view update, only happens when one of them changes.
    AndroidView(factory = systemStatusView, modifier = modifier, update = remember(color, batteryState, timeState, networkState, bluetoothState) {
        { systemStatusView -> updateSystemStatusView(systemStatusView, color, batteryState, timeState, networkState, bluetoothState) }
    })
}
