/*
 * Installs an activity's R.id.toolbar as its support action bar, turns off the built-in title
 * display and adds a navigation button that finishes the activity and records the click.
 */
package app.feed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

public class ToolbarUtil {

    @SensorsDataInstrumented
    private static void onNavigationClicked(View v) {
        // Only a view whose context is the Activity itself closes it. With a wrapped context
        // nothing is finished, but the click is still tracked.
        if (v.getContext() instanceof Activity) {
            Activity hostActivity = (Activity) v.getContext();
            hostActivity.finish();
        }
        ClickTracker.trackClick(v);
    }

    public static void setupToolbar(AppCompatActivity activity, String title) {
        // Returns silently when the layout has no R.id.toolbar or that view is not a Toolbar.
        if (!(activity.findViewById(R.id.toolbar) instanceof Toolbar)) return;
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        activity.getSupportActionBar().setTitle(title);
    }

    public static void setupToolbarTitleRes(AppCompatActivity activity, int titleResId) {
        setupToolbar(activity, activity.getString(titleResId));
    }


}
