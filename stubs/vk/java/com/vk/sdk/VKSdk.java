// Stand-in for the VK Android SDK, which is not served: no one is ever signed in to VK and nothing
// is posted. It never touches the network.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class VKSdk {
    private VKSdk() {
    }

    public static void initialize(Context applicationContext) {
    }

    /** A VK sign-in cannot start here, so no result ever comes back. */
    public static void login(Activity activity, String... scope) {
    }

    public static boolean isLoggedIn() {
        return false;
    }

    public static void logout() {
    }

    /** Returns whether the result was a VK sign-in's; none is, here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        return false;
    }
}
