/*
 * Supplies a random identifier for the device that stays stable across calls, kept in the
 * "devicePrefs" store.
 */
package app.pushsettings;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import prefs.PrefsHelper;

public class DevicePrefs extends PrefsHelper {

    public DevicePrefs(Context context) {
        super(context, "devicePrefs");
    }

    public String getDeviceUuid() {
        String uuid = this.getString("device_uuid");
        // Null or empty means nothing is stored yet; a new random UUID is saved so every later
        // call returns it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            this.putString("device_uuid", uuid);
        }
        return uuid;
    }
}
