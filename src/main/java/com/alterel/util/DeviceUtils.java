package com.alterel.util;

import android.os.Build;

/**
 * Device quirks of the camera flash used as a torch (ledlight.CameraLedLight).
 */
public class DeviceUtils {

    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Devices whose torch works best when autofocus runs with FLASH_MODE_TORCH.
     */
    public static boolean prefersCameraTorch() {
        return isManufacturer("motorola");
    }

    /**
     * Devices that have no flash control file, so the camera is the only way to the torch.
     */
    public static boolean requiresCameraTorch() {
        return isManufacturer("Google") || isManufacturer("LGE");
    }

    /**
     * Devices whose flash stays lit if the camera is released at once: the preview is restarted
     * with the flash off and the camera released a moment later.
     */
    public static boolean needsDelayedTorchRelease() {
        return isManufacturer("HTC");
    }
}
