/*
 * Handles Facebook SDK flush-result broadcasts: when the result is SERVER_ERROR it logs the
 * flushed-event count and the result locally and through RemoteLogger, then clears the Facebook
 * user data; any other result is ignored.
 */
package renveno.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.FlushResult;

import java.io.Serializable;
import java.util.HashMap;

import app.logging.Logger;

import log.RemoteLogger;

public class FbEventResultBroadcastReceiver extends
        BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // -1 is reported when the broadcast has no count extra.
            int intExtra = intent.getIntExtra(
                    "com.facebook.sdk.APP_EVENTS_NUM_EVENTS_FLUSHED", -1);
            Serializable stringExtra = intent.getSerializableExtra(
                    "com.facebook.sdk.APP_EVENTS_FLUSH_RESULT");
            // Identity comparison suffices because FlushResult is an enum; a missing extra is null
            // and fails the check.
            if (stringExtra == FlushResult.SERVER_ERROR) {
                Logger.log("intExtra %d  serializableExtra %s", intExtra,stringExtra.toString());
                HashMap<String,String> map=new HashMap<>();
                map.put("APP_EVENTS_NUM_EVENTS_FLUSHED", intExtra+"");
                map.put("APP_EVENTS_FLUSH_RESULT", stringExtra+"");
                RemoteLogger.log("FbEventsError",stringExtra.toString(),map);

                AppEventsLogger.clearUserData();
            }
        }

    }
}
