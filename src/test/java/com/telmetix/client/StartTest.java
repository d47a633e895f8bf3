package com.telmetix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.activity.SplashActivity;
import com.telmetix.client.module.home.fragment.HomeTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the launcher opens the splash, which hands on to the main screen on its home tab. */
@RunWith(StartApp.Runner.class)
public class StartTest {

    @Test
    public void launcherReachesMainTabsWithHomeTabShown() throws Exception {
        StartApp.Run run = new StartApp.Run("", "tvWomen");
        run.go();

        assertEquals(SplashActivity.class, run.screens.get(0).getClass());
        FragmentActivity main = (FragmentActivity) run.current();
        assertEquals(MainTabActivity.class, main.getClass());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeTabFragment.class.getName());
        assertNotNull(home);
        assertTrue(home.isVisible());
    }

    @Test
    public void laterStartShowsTheStoredAdWithItsSkipCountdownThenTheMainScreen() throws Exception {
        // The first start stores the shop's launch ad from the settings that the home tab loads.
        new StartApp.Run("", "tvWomen").go();

        StartApp.Run again = new StartApp.Run("", "");
        again.go();

        SplashActivity splash = (SplashActivity) again.screens.get(0);
        // The skip countdown shows once the ad's picture has loaded.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutTime).getVisibility());
        assertEquals(MainTabActivity.class, again.current().getClass());
    }
}
