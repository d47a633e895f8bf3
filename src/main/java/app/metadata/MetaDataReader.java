/*
 * Reads integer values from the application's manifest meta-data. readInt returns 0 when the key
 * is absent or the package cannot be found, and readIntOrDefault maps that 0 onto a
 * caller-supplied default.
 */
package app.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.emarsys.core.util.Assert;

public class MetaDataReader {

    public int readInt(Context context, String key) {
        Assert.notNull(context, "Context must not be null!");
        Assert.notNull(key, "Key must not be null!");

        // Stays 0 when meta-data is missing, the key is absent or the package lookup fails, so a
        // real stored 0 looks the same as a missing key.
        int value = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                value = info.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return value;
    }

    public int readIntOrDefault(Context context, String key, int defaultValue) {
        Assert.notNull(context, "Context must not be null!");
        Assert.notNull(key, "Key must not be null!");

        int value = readInt(context, key);
        // Because 0 means "not found", a key stored as 0 also yields the default. For example, a
        // stored 0 with default 5 returns 5.
        if (value == 0) {
            value = defaultValue;
        }
        return value;
    }

}
