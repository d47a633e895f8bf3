/*
 * Prefixes the device's hardware name with a chip vendor label when the name matches a known
 * pattern.
 */
package app.util;

import android.os.Build;

/**
 * Utility to deal with hardware system
 */
public class HardwareUtils {

    public static String getHardwareVendor() {
        String hardware = Build.HARDWARE;
        // matches() needs the whole string to fit, so only exactly "qcom" is labelled, while the
        // MediaTek pattern accepts names like "mt6765" and also a bare "mt".
        if (hardware.matches("qcom")) {
            hardware = "Qualcomm - " + hardware;
        } else if (hardware.matches("mt[0-9]*")) {
            hardware = "MediaTek - " + hardware;
        }
        return hardware;
    }
}
