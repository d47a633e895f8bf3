/*
 * Gates work that needs an unmetered network, using the network state tracker from TrackerFactory;
 * hasConstraint chooses matching specs and isConstrained reports blocking states.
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

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {


    public NetworkUnmeteredController(@NonNull Context context, @NonNull ControllerConfig config) {
        super(TrackerFactory.getInstance(context, config).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED is also treated as this constraint, but only from API 30.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && workSpec.constraints
                        .getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isConstrained(@NonNull NetworkState value) {
        // Blocked when disconnected or metered, on every API level; for example a connected
        // metered network is constrained.
        return !value.isConnected() || value.isMetered();
    }
}
