// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: the activity that takes
// photos, starts the pickers and receives their results.
package com.jph.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Always null: this stand-in wraps activities only.
     */
    public Fragment getFragment() {
        return null;
    }
}
