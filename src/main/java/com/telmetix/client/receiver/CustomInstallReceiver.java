/*
 * Broadcast receiver for install-referrer intents. It hands the same intent to the Branch install
 * listener, then to Google Analytics campaign tracking, then to handleReferrer, which URL-decodes
 * the referrer extra and reports it.
 */
package com.telmetix.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import app.logging.Logger;

import app.util.EventTracker;
import app.util.CrashReporter;

import io.branch.referral.InstallListener;

import java.net.URLDecoder;

public class CustomInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null){
            return;
        }

        Logger.info("INSTALL_REFERRER", "call");

        // The three steps share one try block. An exception from an earlier receiver skips the
        // later ones, and it is logged and reported instead of crashing the receiver.
        try {
            new InstallListener().onReceive(context, intent);

            new CampaignTrackingReceiver().onReceive(context, intent);

            handleReferrer(context, intent);

        }catch (Exception e){
            Logger.error(e.toString());
            CrashReporter.recordException(e);
        }

    }

    /**
     * Does nothing without a referrer extra. A decoding or tracking failure is only reported, so
     * it never reaches onReceive's handler.
     */
    public void handleReferrer(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            try {
                referrer = URLDecoder.decode(referrer, "UTF-8");
                EventTracker.logGooglePlayInstall(intent.getDataString(), referrer);
                Logger.info("INSTALL_REFERRER", referrer);
            }catch (Throwable e){
                CrashReporter.recordException(e);
            }
        }
    }
}
