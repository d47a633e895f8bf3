/*
 * Reports when a push notification's intent reaches the screen it was meant for. handlePushIntent
 * compares the intent's push_target extra with the receiving Activity's class name or with
 * HomeTabFragment's. On a match it logs a reach event through EventTracker and records the push
 * key in a static set, so each key is reported at most once per process.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.onesignal.OneSignal;
import com.telmetix.client.module.home.fragment.HomeTabFragment;

import java.util.HashSet;

import app.logging.Logger;

public class PushUtils {

    /**
     * Never cleared, so a key stays marked as handled until the process ends.
     */
    private static HashSet<String> handledPushKeys = new HashSet<>();

    public static String getPushUserId(){
        String onesignalUserId = "";
        // Returns an empty string while OneSignal has no device state.
        if(OneSignal.getDeviceState()!=null){
            onesignalUserId =  OneSignal.getDeviceState().getUserId();
        }
        return onesignalUserId;
    }

    public static void handlePushIntent(Activity activity, Intent intent) {
        try {
            String pushKey = intent.getStringExtra("push_key");
            String pushTarget = intent.getStringExtra("push_target");
            String activityName = activity.getClass().getName();
            // Null, empty or already handled keys are ignored. A key whose target matches neither
            // check is not recorded, so a later intent carrying it can still be reported.
            if (pushKey != null && !"".equals(pushKey) && !handledPushKeys.contains(pushKey)) {
                if (activityName.equals(pushTarget)) {
                    Logger.logWithTag("PushUtils", "pushReachTarget:" + pushKey + ":" + pushTarget);
                    EventTracker.logPushReachTarget(pushKey, pushKey + ":" + pushTarget);
                    handledPushKeys.add(pushKey);
                } else if (HomeTabFragment.class.getName().equals(pushTarget)) {
                    Logger.logWithTag("PushUtils", "pushReachTarget:" + pushKey + ":" + pushTarget);
                    EventTracker.logPushReachTarget(pushKey, pushKey + ":" + pushTarget);
                    handledPushKeys.add(pushKey);
                }
            }
        } catch (Exception e) {
            Logger.logWithTag("PushUtils", "pushReachTarget:" + e.getMessage());

        }
    }
}
