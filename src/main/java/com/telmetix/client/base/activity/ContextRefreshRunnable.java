/*
 * Runnable that opens the app's market page using the owning activity's context, used as the
 * update dialog's confirm action.
 */
package com.telmetix.client.base.activity;

import app.util.RateUtils;

class ContextRefreshRunnable implements Runnable {

    final DeepLinkBaseActivity activity;

    ContextRefreshRunnable(DeepLinkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RateUtils.openMarket(activity.mContext);
    }
}
