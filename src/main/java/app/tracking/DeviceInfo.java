/*
 * Builds a snapshot of device and app details in a single collect call. Values come from Build
 * constants, the package manager, FeatureFlags helpers and the default display. A failure reading
 * the app version or the display size is reported and leaves appVersion empty or the screen size
 * zero, while the other fields are still filled.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.device.FeatureFlags;
import app.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class DeviceInfo {

    public String codename;

    public String release;

    public String systemVersion;

    public String deviceId;

    public String manufacturer;

    public String abi = "";
    public String[] abis;

    public int screenHeight;

    public int screenWidth;

    public int networkType;

    public String carrier;

    public String appVersion = "";

    public static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        // Takes the name of the public field of Build.VERSION_CODES at position SDK_INT. This runs
        // outside any try block, so an exception here propagates out of collect.
        info.codename = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        info.release = Build.VERSION.RELEASE;
        // For example, release "13" with codename X gives "Android 13 (X)".
        info.systemVersion = "Android " + info.release + " (" + info.codename + ")";
        info.manufacturer = Build.MANUFACTURER;
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            info.appVersion = versionName == null ? "" : versionName;
        } catch (Exception e) {
            Logger.report(e);
        }
        info.deviceId = StringUtils.trim(FeatureFlags.getDeviceId(context));
        info.networkType = FeatureFlags.getNetworkType(context);
        info.carrier = StringUtils.trim(FeatureFlags.getCarrier(context));
        info.abis = Build.SUPPORTED_ABIS;
        // abi keeps its initial empty string when SUPPORTED_ABIS is null or empty. Otherwise it
        // takes the first, most preferred entry.
        if (info.abis != null && info.abis.length > 0) info.abi = info.abis[0];
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            try {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                info.screenWidth = size.x;
                info.screenHeight = size.y;
            } catch (Exception e2) {
                Logger.report(e2);
            }
        }
        return info;
    }

    @Override
    public String toString() {
        // Returns the device model from Build rather than any of the collected fields.
        return Build.MODEL;
    }
}
