// Stand-in for Google Analytics v4 (play-services-analytics), which this build does not carry:
// hits are built and then dropped; nothing is sent. It never touches the network.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Install campaigns are not recorded here. */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
