/*
 * Decides whether work needing a connected network may run, using the network state tracker from
 * TrackerFactory. hasConstraint picks work specs whose required type is CONNECTED, and
 * isConstrained returns true when the current state blocks them.
 */
package solmetor;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.NetworkType;

import config.ControllerConfig;
import constraints.NetworkState;
import model.WorkSpec;
import trackers.TrackerFactory;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, ControllerConfig config) {
        super(TrackerFactory.getInstance(context, config).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // From API 26 the network must be validated as well as connected; older versions check
        // connectivity alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(value.isConnected() && value.isValidated());
        } else {
            return !(value.isConnected());
        }
    }
}
