/*
 * Shows a dot on a check-in entry until the user taps it on the current day. The tap opens the
 * points screen, saves today's date in settings and hides the dot. refreshDot compares that saved
 * date with today, so the dot comes back on the next calendar day. bind must run first, because it
 * finds the dot.
 */
package badge;

import android.view.View;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import settings.SettingsPreferences;
import app.tracking4.GaEventTracker;

public class CheckInDot {
    private View view;
    private View dot;

    public CheckInDot(View view) {
        this.view = view;
    }

    private String todayDate() {
        // Formats in the device's default time zone, so "today" changes at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public void bind() {
        dot = view.findViewById(R.id.dot);
        refreshDot();
        view.setOnClickListener(v -> onCheckInClick(v));
    }

    @SensorsDataInstrumented
    private void onCheckInClick(View v) {
        MyPointActivity.Companion.start(v.getContext());

        String currentDate = todayDate();
        SettingsPreferences pref = new SettingsPreferences(view.getContext());
        pref.putString("settings_point_checkin_date", currentDate);

        dot.setVisibility(View.GONE);

        GaEventTracker.trackCheckInButtonClick();
        ClickTracker.trackClick(v);
    }

    public void refreshDot() {
        SettingsPreferences pref = new SettingsPreferences(view.getContext());
        String checkinDate = pref.getString("settings_point_checkin_date");
        String currentDate = todayDate();

        // Any stored value other than today's string, such as an earlier day's date, shows the
        // dot.
        if (!checkinDate.equals(currentDate)) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }
    }
}
