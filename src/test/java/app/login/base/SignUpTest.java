/*
 * Drives the sign-up tab of the login screen against the test server. An account is created only
 * after the password check passes, the server's picture code is entered when asked for, and both
 * consent boxes are ticked. Each test opens the login screen through SignInTest.fromAccountTab,
 * moves the pager to index 0 and waits for the SignUpFragment's view. A @Before method clears
 * AppState.needVerifyCode, because that singleton lasts longer than one test.
 */
package app.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.account.UserPrefs;
import app.config.AppState;
import app.dialogs.SignInDialog;
import stubserver.LoginApi;

/**
 * Creating an account on the sign-up tab, with the stand-in's picture code and the consents.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends LoginTestBase {

    /**
     * Index 0 of the login pager is the sign-up tab.
     */
    static View signUpPage(LoginActivity activity) {
        ((ViewPager) activity.findViewById(R.id.vp_login)).setCurrentItem(0);
        return await("the sign-up page", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SignUpFragment && f.getView() != null) return f.getView();
            return null;
        });
    }

    static LoginActivity open() {
        return SignInTest.fromAccountTab();
    }

    /**
     * If an earlier test left needVerifyCode set, the code field would already be asked for on the
     * first try.
     */
    @Before
    public void freshStart() {
        // What the app learnt in an earlier test's run; a new start of the app knows nothing.
        AppState.getInstance().needVerifyCode = false;
    }

    /** Fills the form, gives both consents and sends it. */
    static void signUp(View page, String email, String password) {
        type(page, R.id.et_user_account, email);
        type(page, R.id.et_password, password);
        // Both consent boxes are clicked before sending; without them the form refuses, as
        // theTermsMustBeAcceptedBeforeAsking shows.
        page.findViewById(R.id.ivLicense_termsAndConditions).performClick();
        page.findViewById(R.id.ivLicense_PrivacyPolicy).performClick();
        page.findViewById(R.id.btn_sign_up).performClick();
    }

    @Test
    public void afterARefusalTheAccountIsCreatedWithThePictureCode() {
        LoginActivity activity = open();
        View page = signUpPage(activity);
        signUp(page, "eve@example.com", "12345");
        // A five-character password is refused with the server's message, and no user is created
        // in the store.
        await("the refusal", () -> "Your password needs at least 6 characters.".equals(text(page, R.id.tv_password_error)));
        assertFalse(server.store.usersByEmail.containsKey("eve@example.com"));

        // A second try from the same phone needs the code in the stand-in's picture.
        type(page, R.id.et_password, "secret1");
        // The resend from the same phone is answered with a request for the picture code, so the
        // code field becomes visible.
        page.findViewById(R.id.btn_sign_up).performClick();
        await("the code field", () -> page.findViewById(R.id.include_sign_up_verify_code).getVisibility() == View.VISIBLE);
        // Waits until the store has shown exactly one code, so the value typed below is the one in
        // the picture.
        String code = await("the picture code", () -> {
            Map<String, String> codes = LoginApi.shownCodes(server.store);
            return codes.size() == 1 ? codes.values().iterator().next() : null;
        });
        type(page, R.id.et_verify_code, code);
        page.findViewById(R.id.btn_sign_up).performClick();

        await("the login screen to close", activity::isFinishing);
        assertTrue(server.store.usersByEmail.containsKey("eve@example.com"));
        assertTrue(new UserPrefs(app()).loadUser().isLoginIn());
        assertEquals("eve@example.com", new UserPrefs(app()).loadUser().getEmail());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefusedWithAnOfferToSignIn() {
        newShopper("fay@example.com", "secret1");
        // The user count is taken first, to show that the refused sign-up added nobody.
        int shoppers = server.store.users.size();
        LoginActivity activity = open();
        signUp(signUpPage(activity), "fay@example.com", "secret1");

        // dialog() is read a second time to return the dialog once it is a SignInDialog.
        SignInDialog offer = (SignInDialog) await("the sign-in offer", () -> dialog() instanceof SignInDialog ? dialog() : null);
        assertEquals("This email is already registered. Sign in instead?",
                ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(shoppers, server.store.users.size());

        // The offer's sign-in button signs in with the typed email and password, so the screen
        // finishes and the user is saved.
        offer.findViewById(R.id.tv_sign_in).performClick();
        await("the sign-in", activity::isFinishing);
        assertTrue(new UserPrefs(app()).loadUser().isLoginIn());
    }

    @Test
    public void theTermsMustBeAcceptedBeforeAsking() {
        LoginActivity activity = open();
        View page = signUpPage(activity);
        type(page, R.id.et_user_account, "gus@example.com");
        type(page, R.id.et_password, "secret1");
        // Without the consents, the click shows a toast and stops there: the code field stays
        // hidden and no user is created.
        page.findViewById(R.id.btn_sign_up).performClick();

        assertEquals(activity.getString(R.string.gdpr_register_terms_and_conditions_hint), toast());
        assertEquals(View.GONE, page.findViewById(R.id.include_sign_up_verify_code).getVisibility());
        assertFalse(server.store.usersByEmail.containsKey("gus@example.com"));
    }

    @Test
    public void commonMailboxTyposAreCaughtWhenTheFieldIsLeft() {
        LoginActivity activity = open();
        View page = signUpPage(activity);
        View email = page.findViewById(R.id.et_user_account);
        String invalid = activity.getString(R.string.sign_emial_invalid_address);

        // Each pair is an email and the expected error text, where empty means no visible error; a
        // leading digit is refused on one domain and accepted on another, so the check depends on
        // the domain.
        String[][] cases = {
                {"gus@gmial.com", invalid}, {"gus@yahoo.co", invalid}, {"gus_doe@gmail.com", invalid},
                {"1gus@yahoo.com", invalid}, {"gus..doe@hotmail.com", invalid},
                {"1gus@gmail.com", ""}, {"gus.doe@yahoo.com", ""}, {"gus@hotmail.co.uk", ""}, {"Gus_1@Gmail.com", ""},
        };
        for (String[] c : cases) {
            type(page, R.id.et_user_account, c[0]);
            // The focus listener is called with hasFocus false, as when the field is left, because
            // that is when the check runs.
            email.getOnFocusChangeListener().onFocusChange(email, false);
            TextView error = page.findViewById(R.id.tv_account_error);
            // The email is used as the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], error.getVisibility() == View.VISIBLE ? error.getText().toString() : "");
        }
    }
}
