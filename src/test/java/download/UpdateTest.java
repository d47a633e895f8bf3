/*
 * Checks the app-update offer in three ways. One test publishes an appRelease record in the server
 * store. It then expects the home screen to pop up the offer, and a tap on it must queue one
 * DownloadManager request. The other two tests drive DownloadDialogFragment directly on a bare
 * AppCompatActivity through showIfNeeded with a version code. One checks that a version declined
 * with the no-hint box is not offered again while a higher code is. The other checks that the
 * dialog keeps its message and download after the screen is recreated.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.LoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A release that the stand-in publishes reaches the app, and the update dialog downloads it
 * or stays quiet for a version the user declined.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends LoginTestBase {

    /**
     * The version appears in both the message and the file name on the test server, so the dialogs
     * of different tests stay apart.
     */
    private static DownloadDialogFragment dialogFor(String version) {
        return new DownloadDialogFragment().setMessage("Version " + version + " is here").setApkName("Telmetix")
                .setDownloadUrl(server.baseUrl() + "/download/telmetix-" + version + ".apk");
    }

    @Test
    public void aPublishedReleaseIsOfferedOnTheHomeScreenAndItsDownloadStarts() {
        // The record is added under the store's lock because the server reads it on another
        // thread.
        synchronized (server.store) {
            server.store.data.add("appRelease", JsonParser.parseString("{\"version\": \"9.1.0\", \"versionCode\": \"910\","
                    + " \"file\": \"/download/telmetix-9.1.0.apk\", \"notes\": \"Faster checkout\", \"forced\": false}"));
        }
        // The finally block removes the record even when an assertion fails, so later tests do not
        // see a release.
        try {
            // A signed-in shopper is not asked about cookies first.
            newShopper("ron@example.com", "secret1");
            signIn("ron@example.com", "secret1");
            MainTabActivity main = openMain().get();
            // A new shopper may first be offered the welcome coupons, which the shopper closes.
            View update = await("the update offer", () -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // With no popup showing yet, null keeps the wait polling.
                if (popup == null || !popup.isShowing()) return null;
                // A popup containing tvUse is the coupon offer; closing it lets the update popup
                // show on a later poll.
                if (popup.getContentView().findViewById(R.id.tvUse) != null) popup.getContentView().findViewById(R.id.ivClose).performClick();
                View v = popup.getContentView().findViewById(R.id.tv_update);
                return v != null && v.isShown() ? v : null;
            });
            assertEquals(main.getString(R.string.dialog_download_version, "9.1.0"),
                    ((TextView) update.getRootView().findViewById(R.id.tv_title)).getText().toString());
            update.performClick();

            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // The tap must queue exactly one download request.
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            synchronized (server.store) {
                server.store.data.remove("appRelease");
            }
        }
    }

    @Test
    public void aDeclinedVersionIsNotOfferedAgainButANewerOneIs() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadDialogFragment first = dialogFor("2.1");
        // The third argument is the version code, 210 for 2.1, which the declined check compares
        // against.
        first.showIfNeeded(host.getSupportFragmentManager(), host, 210);
        await("the update dialog", () -> first.getView());
        ((CheckBox) first.getView().findViewById(R.id.cbNoHint)).setChecked(true);
        first.getView().findViewById(R.id.btnNo).performClick();
        await("the dialog to close", () -> !first.isAdded());

        DownloadDialogFragment again = dialogFor("2.1");
        again.showIfNeeded(host.getSupportFragmentManager(), host, 210);
        // The condition holds at once; the check that follows is that asking again for the
        // declined code 210 never added the dialog.
        await("the screen to settle", () -> true);
        assertFalse(again.isAdded());

        DownloadDialogFragment newer = dialogFor("2.2");
        // 220 is above the declined 210, so this dialog must show.
        newer.showIfNeeded(host.getSupportFragmentManager(), host, 220);
        await("the newer offer", () -> newer.getView());
        assertTrue(newer.isAdded());
    }

    @Test
    public void theUpdateDialogKeepsItsOfferWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        DownloadDialogFragment dialog = dialogFor("2.3");
        dialog.showIfNeeded(host.get().getSupportFragmentManager(), host.get(), 230);
        await("the update dialog", () -> dialog.getView());

        // Recreation builds a new activity and restores its fragments, so the dialog has to be
        // found again by its tag rather than through the old reference.
        host.recreate();
        DownloadDialogFragment again = await("the recreated dialog", () ->
                (DownloadDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("DownloadDialog"));
        View view = await("its view", () -> again.getView());
        // The restored dialog must still hold its message, and its download URL too, since Yes
        // queues a request.
        assertEquals("Version 2.3 is here", ((TextView) view.findViewById(R.id.tvMessage)).getText().toString());
        view.findViewById(R.id.btnYes).performClick();
        DownloadManager downloads = (DownloadManager) host.get().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
