/*
 * Exercises the app's crash handling and its notice screens under Robolectric. crash gives a
 * throwable to the default uncaught-exception handler and returns the next intent the app started.
 * The tests build the crash screen from that intent and check its restart button, the error
 * counter and the recorded process kill. The announcement tests put a lock into the server's
 * settings or call the announcement classes directly, then check the dialog fragment, the URL its
 * web view loaded and the close button. Store data is changed under the store's lock, and the lock
 * setting is removed in finally.
 */
package com.telmetix.client.module.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.GoodbyeActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.deeplink.LinksTestBase;
import app.util.ErrorCounter;
import popup.AppBridge;
import renveno.ui.AnnouncementActivity;
import renveno.ui.AnnouncementDialogFragment;
import renveno.ui.AnnouncementManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A crash opens the crash screen, from which the user restarts the app; the wind-down and
 * announcement screens show what they are given.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest extends LinksTestBase {

    private static Intent crash(Throwable error) {
        // Calls the handler directly on the test thread instead of throwing, so the test goes on
        // while the app reacts.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
        return nextStartedByApp();
    }

    @Test
    public void crashOpensTheCrashScreenAndRestartReopensTheApp() {
        Intent crashed = crash(new IllegalStateException("checkout broke"));
        assertEquals(CustomErrorActivity.class.getName(), target(crashed));
        // Robolectric's ShadowProcess records the kill instead of ending the test's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, crashed).setup().get();
        TextView restart = screen.findViewById(R.id.btnRestart);
        assertEquals(screen.getString(R.string.custom_error_activity_restart_app), restart.getText().toString());
        restart.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), target(next));
        // FLAG_ACTIVITY_CLEAR_TASK is tested as one bit, because other flags may be set beside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void crashScreenCountsTheKnownRecurringErrorsOnly() {
        // This message is expected to be one the counter recognises, and each crash screen built
        // from it counts it once.
        Intent known = crash(new RuntimeException("bad array lengths"));
        for (int i = 0; i < 6; i++) {
            Robolectric.buildActivity(CustomErrorActivity.class, known).setup();
            // The threshold is expected to be passed only from the sixth screen on, when i is 5,
            // so five occurrences stay under it.
            assertEquals(i >= 5, ErrorCounter.isOverThreshold(RuntimeEnvironment.getApplication(), ErrorCounter.oneSignalPackage));
        }
        // A different message must leave the count over the threshold, where it already is.
        Intent other = crash(new RuntimeException("something else"));
        Robolectric.buildActivity(CustomErrorActivity.class, other).setup();
        assertTrue(ErrorCounter.isOverThreshold(RuntimeEnvironment.getApplication(), ErrorCounter.oneSignalPackage));
    }

    @Test
    public void windDownScreenOffersOnlyTheEmailAfterTheCutoff() {
        // Built with no intent. The tip text must offer the email address and must not hold the
        // number.
        GoodbyeActivity screen = Robolectric.buildActivity(GoodbyeActivity.class).setup().get();
        String text = ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(text.contains("service@store.example"));
        assertFalse(text.contains("12345678900"));
    }

    @Test
    public void serverLockOfTheShopIsAnnouncedOverTheHomeScreen() {
        JsonObject lock = new JsonObject();
        lock.addProperty("page", "/announcement.html");
        // With startsIn at 0, the test expects the announcement without any waiting.
        lock.addProperty("startsIn", 0);
        JsonObject settings = server.store.data.getAsJsonObject("settings");
        // The settings object belongs to the server's store, so it is changed under the store's
        // lock.
        synchronized (server.store) {
            settings.add("serverLock", lock);
        }
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            // The fragment is looked up by its tag in the platform fragment manager, not in the
            // support one.
            Fragment dialog = await("the announcement", () -> main.getFragmentManager().findFragmentByTag("AnnouncementDialogFragment"));
            assertEquals(AnnouncementDialogFragment.class, dialog.getClass());
            WebView web = dialog.getView().findViewById(popup.Ids.webView);
            // The page path is resolved against the server's base URL with its /shop segment taken
            // out.
            assertEquals(server.baseUrl().replace("/shop", "") + "/announcement.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Removed even when an assertion fails, so the lock does not stay in the store after
            // this test.
            synchronized (server.store) {
                settings.remove("serverLock");
            }
        }
    }

    @Test
    public void announcementPageIsToldItIsShownOnceItHasLoaded() {
        // A bare platform Activity hosts the dialog, so none of the app's own screens is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnnouncementDialogFragment dialog = new AnnouncementDialogFragment().showDialog(host.getFragmentManager(), "https://m.shop.example/notice.html");
        // Runs the pending show transaction now, so the dialog's view exists.
        host.getFragmentManager().executePendingTransactions();
        WebView web = dialog.getView().findViewById(popup.Ids.webView);
        // Calls the client's page-finished callback by hand, because Robolectric's WebView loads
        // nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.shop.example/notice.html");
        // The client answers by loading a javascript: URL that calls the page's webViewLifecycle
        // with 1.
        assertEquals("javascript:webViewLifecycle(1)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void announcementDueWhileNoScreenIsOpenShowsOnTheNextScreen() {
        // An activity is opened and fully destroyed first, so no screen is open when the
        // announcement is scheduled.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        AnnouncementManager.scheduleShow("https://m.shop.example/notice.html", 1000L, 1000L);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs what is queued on the main looper, so the deferred show reaches the screen that was
        // just opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(next.getFragmentManager().findFragmentByTag("AnnouncementDialogFragment"));
    }

    @Test
    public void announcementScreenShowsTheCloseButtonWhenItsPageAllowsIt() throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class).putExtra("url", "https://m.shop.example/notice.html");
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
        // Gets the object the screen registered under the name appBridge, which is the one the
        // page's script calls.
        AppBridge bridge = (AppBridge) shadowOf((WebView) screen.findViewById(popup.Ids.webView)).getJavascriptInterface("appBridge");
        // the page's script calls the bridge on the web view's own thread, which has a looper
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread script = new Thread(() -> {
            // Gives this thread a looper, like the web view's thread has, so code that needs one
            // there does not fail.
            Looper.prepare();
            bridge.isCloseInit(true);
        });
        // An exception on another thread does not fail the test by itself, so it is captured here
        // and checked after join.
        script.setUncaughtExceptionHandler((thread, error) -> failed.set(error));
        script.start();
        script.join();
        // Anything the bridge posted to the main thread runs here, before the close button is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed.get());
        assertEquals(View.VISIBLE, screen.findViewById(popup.Ids.closeButton).getVisibility());
    }
}
