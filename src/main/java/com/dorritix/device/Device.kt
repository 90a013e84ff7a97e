package com.dorritix.device

import android.os.Build
import com.diamondedge.logging.logging
import kotlinx.coroutines.delay

object Device {

    private val log = logging()

    /**
     * Returns the serial number of the device.
     *
     * The serial number is obtained by first checking the following system properties:
     * - gsm.sn1
     * - ril.serialnumber
     * - ro.serialno
     * - sys.serialnumber
     * - ro.boot.serialno
     *
     * If any of these properties are non-empty, the value is returned.
     * If all properties are empty, the fallback method Build.getSerial() is called and its result is returned.
     *
     * @return The serial number of the device as a String.
     */
    @JvmStatic
    fun getSerialNumber(): String {

        // SystemProperties is not public SDK API, so it is reached by reflection; "get" with one
        // String argument returns an empty string, not null, for an unset key.
        val systemProperties = Class.forName("android.os.SystemProperties")
        val getSerialNumberMethod = systemProperties.getMethod("get", String::class.java)
        var serialNumber = getSerialNumberMethod.invoke(systemProperties, "gsm.sn1") as String

        if (serialNumber.isEmpty()) {
            serialNumber =
                getSerialNumberMethod.invoke(systemProperties, "ril.serialnumber") as String
        }

        if (serialNumber.isEmpty()) {
            serialNumber = getSerialNumberMethod.invoke(systemProperties, "ro.serialno") as String
        }

        if (serialNumber.isEmpty()) {
            serialNumber =
                getSerialNumberMethod.invoke(systemProperties, "sys.serialnumber") as String
        }

        if (serialNumber.isEmpty()) {
            serialNumber =
                getSerialNumberMethod.invoke(systemProperties, "ro.boot.serialno") as String
        }

        // Build.getSerial() is only reached when every property above is empty.
        if (serialNumber.isEmpty()) {
            serialNumber = Build.getSerial()
        }

        return serialNumber
    }

    private var _serialNumber: String? = null

    /**
     * This method is particularly useful when your app is configured to autostart at boot time,
     * and you rely on the serial number being available during the early initialization phase.
     * By waiting for the serial number to become available, you avoid potential failures or delays
     * caused by its absence.
     */
    suspend fun getSerialNumberBootSafe(): String {
        // Only a value that passed the readiness check below is cached, so a blank or "unknown"
        // serial is never returned from here.
        _serialNumber?.let { return it } // Return already cached serial if exists

        // Log a warning every ~5s if logging level is "warn" or above
        var serialNumber = getSerialNumber()
        var counter = 0
        // During early boot the serial can still be blank or the placeholder "unknown"; both count
        // as not ready.
        while (serialNumber.isBlank() || serialNumber == "unknown") {
            // At 100 ms per pass, one warning every 50 passes is about one every 5 seconds.
            if (counter % 50 == 0) {
                log.warn { "Device serial is not ready. Waiting for it" }
            }
            counter++

            // Wait for 100ms
            delay(100)
            serialNumber = getSerialNumber()
        }
        // Unsynchronized write; concurrent first callers may each poll, but they store the same
        // value.
        _serialNumber = serialNumber // Cache it
        return serialNumber
    }
}
