// Stand-in for the AppsFlyer attribution SDK, which is not served: there is no install id and no
// attribution, and events are dropped. It never touches the network.
package com.appsflyer;

public final class AppsFlyerConsent {
    private AppsFlyerConsent() {
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent();
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent();
    }
}
