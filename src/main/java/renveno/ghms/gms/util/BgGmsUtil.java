/*
 * Reports whether Google Play services can be used with the kit's context, counting both a ready
 * service and one that only needs a version update as available; any other result code gives
 * false.
 */
package renveno.ghms.gms.util;

import android.content.Context;

import renveno.ghms.BgGhmsKit;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class BgGmsUtil {
    public static boolean isServiceAvailability() {
        Context context = BgGhmsKit.getInstance().getContext();
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (code == ConnectionResult.SUCCESS) {
            return true;
        }
        //noinspection RedundantIfStatement
        if (code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            return true;
        }
        return false;
    }
}
