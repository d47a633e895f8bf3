/*
 * Gates work that requires a non-roaming network, using the network state tracker from
 * TrackerFactory. hasConstraint selects specs requiring NOT_ROAMING.
 */
package solmetor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.NetworkType;

import config.ControllerConfig;
import constraints.NetworkState;
import model.WorkSpec;
import trackers.TrackerFactory;

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    private static final String LOG_TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");


    public NetworkNotRoamingController(Context context, ControllerConfig config) {
        super(TrackerFactory.getInstance(context, config).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // Blocked unless connected and not roaming, with no API-level split; a connected but
        // roaming network still blocks.
        return !(value.isConnected() && value.isNotRoaming());
    }
}
