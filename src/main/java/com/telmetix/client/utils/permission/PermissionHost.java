/*
 * Wraps either an Activity or a Fragment so the permission utilities can request and check
 * permissions from whichever one holds them. A Fragment host also stores its activity.
 */
package com.telmetix.client.utils.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class PermissionHost {
    private Activity activity;
    private Fragment fragment;

    private PermissionHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is read once here. A fragment not yet attached to an activity leaves it null.
     */
    private PermissionHost(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public static PermissionHost forActivity(Activity activity) {

        return new PermissionHost(activity);
    }

    public static PermissionHost forFragment(Fragment fragment) {

        return new PermissionHost(fragment);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Null for Activity hosts; PermissionUtils uses this to choose which API to call.
     */
    public Fragment getFragment() {
        return fragment;
    }
}
