package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers receivers for broadcasts sent inside the app process (such as the Facebook SDK's
 * "app events flushed").
 */
public class BroadcastRegistry {

    private final LocalBroadcastManager manager;

    private BroadcastRegistry(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static BroadcastRegistry getInstance(Context context) {
        return new BroadcastRegistry(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }
}
