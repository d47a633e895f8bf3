package app.util;

/**
 * Kernel name and release of the device, as the JVM reports them (the same values as uname -s and
 * uname -r on Android).
 */
public class KernelUtils {

    public static String getKernelName() {
        return System.getProperty("os.name", "");
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version", "");
    }
}
