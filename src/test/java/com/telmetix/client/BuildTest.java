package com.telmetix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.TimeFormatter;

/** The build: the app's own resources and an AppCompat theme load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void appResourcesAndAppCompatThemeResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Telmetix", context.getString(R.string.app_name));
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(R.style.AppTheme, true);
        TypedArray a = theme.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorAccent,
                androidx.appcompat.R.attr.windowActionBar});
        assertEquals(Color.parseColor("#E8364B"), a.getColor(0, 0));
        assertTrue(a.getBoolean(1, false));
        a.recycle();
    }

    @Test
    public void durationIsSplitIntoPaddedDaysHoursMinutesSeconds() {
        assertEquals("01d : 01 : 01 : 01", TimeFormatter.formatDuration(90061));
        assertEquals("100d : 00 : 00 : 59", TimeFormatter.formatDuration(100L * 86400 + 59));
        assertEquals("00d : 23 : 59 : 59", TimeFormatter.formatDuration(86399));
    }
}
