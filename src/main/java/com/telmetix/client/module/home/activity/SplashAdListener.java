/*
 * Link callback for the splash ad: once the tapped ad link is handled, it cancels the splash's
 * pending delayed navigation and sets skipRequested, so onResume goes home.
 */
package com.telmetix.client.module.home.activity;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;

class SplashAdListener implements LinkCallback {

    final SplashActivity activity;

    @Override
    public void onLinkResolved(DeepLinkRequest result) {
        if (result.handled && activity.handlerRef.get() != null) {
            activity.handlerRef.get().removeCallbacksAndMessages(null);
            activity.skipRequested = true;
        }
    }

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }
}
