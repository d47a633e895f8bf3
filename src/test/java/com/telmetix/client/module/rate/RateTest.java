/*
 * Tests the rate and suggestion screens and the rate prompt in RateUtils. The rating test
 * registers a fake store app for the market intent so that a resolver finds it, then opens the
 * rate screen from the settings list. The suggestion test feeds a screenshot through takeSuccess
 * and reads the message that the server stored. The prompt test drives RateUtils' static wishlist
 * count and showCount to find when the dialog appears, and resets showCount so later tests start
 * from zero.
 */
package com.telmetix.client.module.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telmetix.client.R;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.rate.activity.AppRateActivity;
import com.telmetix.client.module.rate.activity.AppSuggestionActivity;
import com.telmetix.client.module.settings.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.RateUtils;
import stubserver.SettingsApi;

/**
 * Rating the app in the store, or sending a suggestion with a screenshot; and when the rate
 * prompt comes up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen lays out the whole settings list
public class RateTest extends LoginTestBase {

    @Test
    public void ratingOpensTheStoreAndDislikingOpensTheSuggestionForm() {
        // The market intent is registered with a resolver, so the package manager finds an app
        // that can take it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app().getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(market, store);

        // The settings list offers the rating to an engaged shopper: one with six wishlist adds.
        for (int i = 0; i < 6; i++) RateUtils.addWishlistCount(app());
        // The rating row of the settings list takes the test to the rate screen.
        AppRateActivity rate = SettingsTest.fromSettings(R.string.title_rate_app, AppRateActivity.class);
        // Disliking sends the shopper to the suggestion form rather than the store.
        tap(rate.findViewById(R.id.tv_rate_unlike));
        assertEquals(AppSuggestionActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());

        tap(rate.findViewById(R.id.tv_rate_like));
        // Liking opens the market link registered above and then closes the rate screen.
        Intent opened = shadowOf(rate).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void aSuggestionIsSentWithItsScreenshot() throws IOException {
        newShopper("quin@example.com", "secret1");
        signIn("quin@example.com", "secret1");
        AppSuggestionActivity activity = SettingsTest.fromSettings(R.string.title_app_suggest, AppSuggestionActivity.class);
        View root = activity.getWindow().getDecorView();
        // The form starts filled with the signed-in shopper's email and an image count of 0/5.
        assertEquals("quin@example.com", text(root, R.id.et_email));
        assertEquals("0/5", text(root, R.id.tvAddImage));

        // A small 4096-byte file serves as the screenshot; only its path reaches the form.
        File shot = File.createTempFile("screen", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[4096]);
        }
        // Calling takeSuccess directly skips the photo picker and hands the form one image, so the
        // count becomes 1/5.
        activity.takeSuccess(new TResult(Collections.singletonList(new TImage(shot.getPath()))));
        assertEquals("1/5", text(root, R.id.tvAddImage));
        type(root, R.id.etContent, "Please add a dark theme.");
        tap(root.findViewById(R.id.tvSubmit));

        await("the form to close", activity::isFinishing);
        List<SettingsApi.Message> messages = SettingsApi.messages(server.store);
        // The newest stored message is the last in the list, so it is the one this submit sent.
        SettingsApi.Message sent = messages.get(messages.size() - 1);
        assertEquals("app_suggestion", sent.topic);
        assertEquals("Please add a dark theme.", sent.content);
        assertEquals("quin@example.com", sent.email);
        assertEquals(1, sent.images.size());
    }

    @Test
    public void theRatePromptWaitsForTwoHomeVisitsAndAnEngagedShopper() {
        // A plain activity stands in for the home screen, since the prompt only needs an activity
        // to show on.
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            // Five wishlist adds with two home visits bring no dialog.
            for (int i = 0; i < 5; i++) RateUtils.addWishlistCount(home);
            RateUtils.showCount = 2;
            RateUtils.showRateDialog(home, false);
            assertNull("five wishlist adds are not enough", dialog());

            // Six adds with a single visit still bring no dialog.
            RateUtils.addWishlistCount(home);
            RateUtils.showCount = 1;
            RateUtils.showRateDialog(home, false);
            assertNull("one home visit is not enough", dialog());

            // Six adds and two visits show the dialog, and confirming it opens the rate screen.
            RateUtils.showCount = 2;
            RateUtils.showRateDialog(home, false);
            confirm();
            Intent rate = await("the rate screen", () -> shadowOf(home).getNextStartedActivity());
            assertEquals(AppRateActivity.class.getName(), rate.getComponent().getClassName());

            // The prompt comes only once.
            RateUtils.showRateDialog(home, true);
            assertTrue(!RateUtils.isRateDialogShowing());
        } finally {
            // showCount is static, so resetting it in finally keeps it from reaching later tests.
            RateUtils.showCount = 0;
        }
    }

    @Test
    public void aFourthScreenshotLeavesRoomForAFifth() throws IOException {
        AppSuggestionActivity activity = open(AppSuggestionActivity.class);
        List<TImage> shots = new ArrayList<>();
        // Four temporary files give the form four images, one short of its limit of five.
        for (int i = 0; i < 4; i++) shots.add(new TImage(File.createTempFile("screen", ".png").getPath()));
        activity.takeSuccess(new TResult(shots));
        assertEquals("4/5", text(activity.getWindow().getDecorView(), R.id.tvAddImage));
        // With 4 of 5 images the add-image control stays visible for a fifth.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAddImage).getVisibility());
    }
}
