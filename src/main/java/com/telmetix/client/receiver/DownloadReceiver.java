/*
 * Handles download-manager broadcasts. It acts only on intents explicitly addressed to this app's
 * package, opening the finished download on completion and only logging notification clicks.
 */
package com.telmetix.client.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

import app.util.DownloadUtils;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("DownloadReceiver", intent.getAction());
        // Implicit broadcasts carry no component and are ignored here. This also guards the
        // getPackageName call below.
        if (intent.getComponent() == null) {
            return;
        }
        if (context.getPackageName().equals(intent.getComponent().getPackageName())) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadUtils.openCompletedDownload(context);
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                Logger.debug("DownloadReceiver", "ACTION_NOTIFICATION_CLICKED");
            }
        }
    }
}
