/*
 * Builds the parameters for opening a client connection from device status, an auth token, the
 * default locale's language, a stored silent-mode flag and app tool declarations. Device status
 * collection and token refresh run concurrently in one background scope, and the parameters are
 * assembled once both finish. close cancels that scope, stopping any unfinished work.
 */
package com.sylera.ari.connection.dependency

import com.sylera.account.isLoggedIn
import kotlinx.coroutines.Deferred
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.ari.apptools.catalogue.SessionAppTools
import com.sylera.ari.connection.AriClientConnectionException
import com.sylera.ari.connection.AriConnectionParams
import com.sylera.ari.connection.TokenType
import com.sylera.ari.device.DeviceStatusCollector
import com.sylera.ari.storage.AriSettingsStorage
import com.dorritix.coroutines.AppDispatchers
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

class ConnectionParamsProvider(
  dispatchers: AppDispatchers,
  private val settingsStorage: AriSettingsStorage,
  private val deviceStatusCollector: DeviceStatusCollector,
  private val appTools: SessionAppTools,
  private val subscriptionManager: AriOSAccountManagerImpl,
) : AriClientDependency {
  /**
   * The SupervisorJob keeps one failed child, such as a throwing refresh, from cancelling the
   * scope for later calls.
   */
  private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

  suspend fun getConnectionParams(): AriConnectionParams {
    // This starts before the token is awaited, so collection overlaps with the refresh.
    val deviceStatus = coroutineScope.async { deviceStatusCollector.collectDeviceStatus() }

    val tokenResult = coroutineScope.async {
      subscriptionManager.refresh()
    }
    // A null token aborts with error code 2, and device status is then never awaited.
    val tokenData = tokenResult.await() ?: throw AriClientConnectionException(
      2,
      "No auth token available",
      null,
    )

    val tokenType =
      if (isLoggedIn(subscriptionManager)) TokenType.User else TokenType.Device
    val clientLocale = Locale.getDefault().language
    // Silent mode defaults to false when the preference is unset.
    val muteStatus = settingsStorage.prefs.getBoolean("silent_mode", false)
    val deviceStatusResult = deviceStatus.await()
    val skills = appTools.declarations
    return AriConnectionParams(
      systemLanguage = clientLocale,
      isSilentMode = muteStatus,
      deviceStatus = deviceStatusResult,
      appTools = skills,
      authToken = tokenData,
      tokenType = tokenType,
    )
  }

  /** The connection's parameters, gathered in the background. */
  fun getParams(): Deferred<AriConnectionParams> = coroutineScope.async { getConnectionParams() }

  override fun close() {
    coroutineScope.cancel()
  }
}
