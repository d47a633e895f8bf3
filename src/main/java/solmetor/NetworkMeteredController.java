/*
 * Gates work that needs a metered network, using the shared network state tracker from
 * TrackerFactory. hasConstraint selects specs requiring METERED; isConstrained returns true when
 * the current state cannot satisfy them.
 */
package solmetor;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import config.ControllerConfig;
import constraints.NetworkState;
import model.WorkSpec;
import trackers.TrackerFactory;

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    private static final String LOG_TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, ControllerConfig config) {
        super(TrackerFactory.getInstance(context, config).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // On API 26 and later the network must be connected and metered. Below that, metering
        // cannot be checked, so only connectivity counts and a debug message is logged on every
        // evaluation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(value.isConnected() && value.isMetered());
        } else {
            Logger.get().debug(LOG_TAG,
                    "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !(value.isConnected());
        }
    }
}
