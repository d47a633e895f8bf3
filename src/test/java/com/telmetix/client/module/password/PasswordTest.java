/*
 * Walks the password flows through the screens and the shared store. A forgotten password is reset
 * from the sign-in page, with the picture code read back from the store and the emailed link
 * routed by UrlRouter into the change screen in reset mode; the link is then refused once spent. A
 * wrong picture code is refused with no mail sent, a signed-in change is refused for a wrong
 * current password, and the change form reports its field errors in a fixed order. fill() types
 * all three fields and taps save, so each call is one full submit.
 */
package com.telmetix.client.module.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telmetix.client.R;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlRouter;
import app.login.base.SignInTest;
import com.telmetix.client.module.settings.SettingsTest;
import stubserver.LoginApi;
import stubserver.Store;

/**
 * Resetting a forgotten password by the emailed link, and changing the password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends LoginTestBase {

    /**
     * setup() takes the activity through create, start and resume, so the screen has read its
     * intent before the test looks at it.
     */
    private static ChangePasswordActivity openChange(Intent intent) {
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * The fields are typed in this order and save is tapped last, and an empty string leaves a
     * field blank for the form's checks.
     */
    private static void fill(Activity activity, String current, String fresh, String again) {
        View root = activity.getWindow().getDecorView();
        type(root, R.id.etOldpwd, current);
        type(root, R.id.etNewpwd, fresh);
        type(root, R.id.etNewpwd2, again);
        tap(root.findViewById(R.id.tvSave));
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheEmailedLink() {
        Store.User user = newShopper("hal@example.com", "secret1");
        // The sign-in page's link hands on the email typed there.
        LoginActivity login = SignInTest.fromAccountTab();
        View signIn = SignInTest.signInPage(login);
        type(signIn, R.id.et_user_account, "hal@example.com");
        tap(signIn.findViewById(R.id.tv_forget_password));
        Intent forget = await("the password screen", () -> shadowOf(login).getNextStartedActivity());
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("hal@example.com", text(root, R.id.et_forget_emial));

        // The picture that the screen loaded shows the code for this device.
        String code = await("the picture code", () -> LoginApi.shownCodes(server.store).get("d" + AppState.getInstance().deviceUuid));
        type(root, R.id.et_verify_code, code);
        root.findViewById(R.id.tvSend).performClick();

        await("the screen to close", activity::isFinishing);
        assertEquals("We have sent a link to reset your password to hal@example.com.", toast());
        List<LoginApi.Mail> mails = LoginApi.outbox(server.store);
        // The last mail in the outbox is the one this send produced.
        LoginApi.Mail mail = mails.get(mails.size() - 1);
        assertEquals("hal@example.com", mail.to);

        // The app's link routing opens the password screen from the link, in reset mode.
        DeepLinkRequest link = new DeepLinkRequest();
        // The mail holds only a path, so it is joined to a host before routing.
        link.uri = Uri.parse("https://m.shop.example" + mail.link);
        Intent opened = new Intent();
        // routeIntent fills the empty intent from the link, and that intent then opens the change
        // screen.
        UrlRouter.routeIntent(app(), opened, link);
        ChangePasswordActivity reset = openChange(opened);
        View form = reset.getWindow().getDecorView();
        // Reset mode hides the current-password row at once, while the new-password rows wait for
        // the link check.
        assertEquals(View.GONE, form.findViewById(R.id.layout_old_pwd).getVisibility());
        await("the link check", () -> form.findViewById(R.id.layoutPassword).getVisibility() == View.VISIBLE);

        // An empty current password is passed because reset mode shows no such field.
        fill(reset, "", "newpass1", "newpass1");
        await("the reset", reset::isFinishing);
        // checkPassword on the store proves the new password was saved, not only that the screen
        // closed.
        assertTrue(server.store.checkPassword(user, "newpass1"));
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // The link is spent: opening it again shows it has expired.
        ChangePasswordActivity again = openChange(new Intent(opened));
        View expired = again.getWindow().getDecorView();
        await("the expired notice", () -> expired.findViewById(R.id.layoutExpired).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, expired.findViewById(R.id.layoutPassword).getVisibility());
    }

    @Test
    public void aWrongPictureCodeIsRefused() {
        newShopper("ida@example.com", "secret1");
        LoginActivity login = SignInTest.fromAccountTab();
        View signIn = SignInTest.signInPage(login);
        type(signIn, R.id.et_user_account, "ida@example.com");
        tap(signIn.findViewById(R.id.tv_forget_password));
        ForgetPwdActivity activity = open(nextScreen(), ForgetPwdActivity.class);
        View root = activity.getWindow().getDecorView();
        String code = await("the picture code", () -> LoginApi.shownCodes(server.store).get("d" + AppState.getInstance().deviceUuid));
        // A code different from the real one is typed: 1111 when the code is 0000, and 0000
        // otherwise.
        type(root, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        // The outbox size taken before the send shows afterwards that no mail went out.
        int mails = LoginApi.outbox(server.store).size();
        root.findViewById(R.id.tvSend).performClick();

        await("the refusal", () -> "The code does not match the picture. Please try the new one.".equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals(mails, LoginApi.outbox(server.store).size());
    }

    @Test
    public void theSignedInUserChangesThePassword() {
        Store.User user = newShopper("jo@example.com", "secret1");
        signIn("jo@example.com", "secret1");
        ChangePasswordActivity activity = SettingsTest.fromSettings(R.string.settings_change_password, ChangePasswordActivity.class);
        // Opened from settings by a signed-in shopper, the screen keeps the current-password row
        // that reset mode hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_old_pwd).getVisibility());

        fill(activity, "not-mine", "newpass2", "newpass2");
        // The wrong current password is refused by toast and leaves the screen open, so the same
        // screen is filled again next.
        await("the refusal", () -> "Your current password is not correct.".equals(toast()));
        assertFalse(activity.isFinishing());

        fill(activity, "secret1", "newpass2", "newpass2");
        await("the change", activity::isFinishing);
        // The second fill, with the right current password, stores newpass2.
        assertTrue(server.store.checkPassword(user, "newpass2"));
    }

    @Test
    public void theFormChecksItsFieldsInOrder() {
        // The settings list offers the change only to a signed-in shopper.
        signedInShopper("kai@example.com");
        ChangePasswordActivity activity = SettingsTest.fromSettings(R.string.settings_change_password, ChangePasswordActivity.class);
        View root = activity.getWindow().getDecorView();

        fill(activity, "", "a1b2c3", "a1b2c3");
        // An empty current password is reported first, under its own field.
        assertEquals(activity.getString(R.string.update_password_exist), text(root, R.id.tv_old_pw_error));

        // A single space counts as no new password, and the current-password error hides once that
        // field is filled.
        fill(activity, "secret1", " ", "a1b2c3");
        assertEquals(View.GONE, root.findViewById(R.id.tv_old_pw_error).getVisibility());
        assertEquals(activity.getString(R.string.update_password_input_password), text(root, R.id.tv_new_pw_error));

        fill(activity, "secret1", "a1b2c3", "");
        // An empty repeat is reported under the repeat field.
        assertEquals(activity.getString(R.string.update_password_input_password_again), text(root, R.id.tv_new_pw_error_again));

        fill(activity, "secret1", "a1b2c3 ", " a1b2c4");
        // The two entries differ in their last character, not only in their spaces, so the unequal
        // message shows under the repeat field.
        assertEquals(activity.getString(R.string.sign_email_two_password_unequal), text(root, R.id.tv_new_pw_error_again));
        // After the failed checks line_new_pw_again is still enabled and the screen has not
        // finished.
        assertTrue(root.findViewById(R.id.line_new_pw_again).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
