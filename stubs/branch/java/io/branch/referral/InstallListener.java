// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Install referrers are not recorded here. */
public class InstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
