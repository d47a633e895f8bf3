/*
 * Startup variant that switches off all four static debug and host flags before the base sequence.
 */
package com.telmetix.client;

public class AppWrapper extends App {

    @Override
    protected void initAppCore() {
        useSettingsHost = false;
        debugLogging = false;
        featureFlagG = false;
        debugFacebook = false;
        super.initAppCore();
    }
}
