// Stand-in for the event handler of the Emarsys messaging SDK (push and in-app events), which the
// app imports under the name tracking.AppsFlyerTracker (renveno.ghms.gms.kit.push.EmarsysPushKit).
package tracking;

import android.content.Context;

import org.json.JSONObject;

public interface AppsFlyerTracker {

    void handleEvent(Context context, String eventName, JSONObject payload);
}
