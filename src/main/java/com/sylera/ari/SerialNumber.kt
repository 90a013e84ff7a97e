/*
 * Exposes a suspending serial-number lookup and a suspending check that an integer is greater than
 * zero.
 */
package com.sylera.ari

import com.dorritix.device.Device

suspend fun getSerialNumber() = Device.getSerialNumberBootSafe()

internal val isPositive: suspend (Int) -> Boolean = { it > 0 }
