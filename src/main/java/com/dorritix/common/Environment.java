package com.dorritix.common;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLogging;

/**
 * Detects the device type once, at class load, from the build brand and model; the result never
 * changes afterwards.
 */
public final class Environment {

    public static final DeviceType deviceType;

    static {
        {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            DeviceType type;
            // Identify the device type based on the BRAND and MODEL
            if ("Almer".equals(brand)) {
                // Almer-brand devices are Arc2 devices
                type = DeviceType.Arc2;
            } else if ("DorriTix".equals(brand)) {
                // DorriTix-brand devices depend on the MODEL
                if (model != null) {
                    // Any unlisted DorriTix model falls through to Navigator520, the same as a
                    // missing model.
                    switch (model) {
                        case "A31G":
                            // Arc3 devices.
                            type = DeviceType.Arc3;
                            break;
                        case "T21G":
                            // Navigator 500 and 520 devices (or some of them) have this MODEL.
                            // A 1280x720 display means a Navigator 520.
                            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                            // Only an exact 1280x720 metric picks Navigator520, so a rotated
                            // 720x1280 report would select Navigator500.
                            if (metrics.widthPixels == 1280 && metrics.heightPixels == 720) {
                                type = DeviceType.Navigator520;
                            } else {
                                type = DeviceType.Navigator500;
                            }
                            break;
                        case "T21S":
                            // Navigator Z1 devices
                            type = DeviceType.NavigatorZ1;
                            break;
                        default:
                            type = DeviceType.Navigator520;
                            break;
                    }
                } else {
                    // A DorriTix device without a model is considered a Navigator520
                    type = DeviceType.Navigator520;
                }
            } else if ("Vuzix".equals(brand)) {
                // Every Vuzix device maps to VuzixM400, regardless of model.
                type = DeviceType.VuzixM400;
            } else if ("Rokid".equals(brand)) {
                type = DeviceType.Rokid;
            } else {
                // Brands are compared case-sensitively, so an unexpected spelling lands here.
                type = DeviceType.Other;
            }
            if (KmLogging.INSTANCE.isLoggingDebug()) {
                EnvironmentKt.log.debugApi(EnvironmentKt.log.getTagName(), "Determining device type for " + brand + " " + model + " -> " + type);
            }
            deviceType = type;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "Environment: device = " + deviceType;
    }
}
