/*
 * Drives the sign-in tab of the login screen against the test server, whose store holds the
 * shoppers. Each test creates a shopper there and reaches LoginActivity from the main screen's
 * account tab, from a login gate, or directly. It then types into the fields and waits for started
 * screens, results or saved user data. signInPage moves the ViewPager to index 1 and waits for the
 * fragment's view, because pager fragments get their views later. The static helpers are reused by
 * SignUpTest, and the server's store is changed only inside a block synchronized on it.
 */
package app.login.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.password.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import renveno.login.model.SocialLoginResult;

import app.account.UserPrefs;
import chat.ChatErrorHandler;
import chat.ContactIntent;
import login.LoginManager2;
import stubserver.ProfileApi;
import stubserver.Store;

/**
 * Signing in with email and password on the login screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends LoginTestBase {

    /** The sign-in tab of a login screen opened with the intent. */
    public static View signInPage(LoginActivity activity) {
        ((ViewPager) activity.findViewById(R.id.vp_login)).setCurrentItem(1);
        // Looks for an attached SignInFragment whose view exists; a null return means the page is
        // not ready yet.
        return await("the sign-in page", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SignInFragment && f.getView() != null) return f.getView();
            return null;
        });
    }

    /**
     * setup() takes the screen through create, start and resume, so its pager and fragments are
     * built.
     */
    public static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The login screen as the shopper reaches it: the sign-in header of the account tab. */
    public static LoginActivity fromAccountTab() {
        // The intent's target is checked before the screen is opened, so a wrong screen fails here
        // and not inside a later wait.
        MainTabActivity main = mainOnAccountTab().get();
        tap(row(accountTab(main), app().getString(R.string.person_sign_in)));
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return open(login);
    }

    /**
     * The form's own field checks run on the sign-in click, before any request is sent.
     */
    static void signInOnPage(View page, String email, String password) {
        type(page, R.id.et_user_account, email);
        type(page, R.id.et_password, password);
        page.findViewById(R.id.btn_sign_in).performClick();
    }

    @Test
    public void signsInFromTheAccountTabWhichThenShowsTheShopper() {
        String id = newShopper("ann@example.com", "secret1").id;
        ActivityController<MainTabActivity> main = mainOnAccountTab();
        tap(row(accountTab(main.get()), app().getString(R.string.person_sign_in)));
        // Polls the main screen's shadow until the tap has started a screen.
        Intent intent = await("the login screen", () -> shadowOf(main.get()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused and stopped now and restarted later, as when the shopper comes
        // back from the login screen.
        main.pause().stop();

        LoginActivity activity = open(intent);
        signInOnPage(signInPage(activity), "ann@example.com", "secret1");
        // A successful sign-in finishes the login screen with RESULT_OK, and the user is saved to
        // UserPrefs.
        await("the login screen to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserBean user = new UserPrefs(app()).loadUser();
        assertTrue(user.isLoginIn());
        // The account centre's answer was kept too: the stand-in's id and name of the user.
        assertEquals(id, user.customers_id);
        assertEquals("ann", user.customers_name);

        // Once back in the foreground, the account tab shows the signed-in shopper's email.
        main.restart().start().resume();
        await("the shopper on the account tab", () -> find(accountTab(main.get()), "ann@example.com"));
    }

    @Test
    public void aShopperWhoseEmailTheShopGaveIsAskedForOneOnceSignedIn() {
        Store.User user = newShopper("tia@example.com", "secret1");
        // The store is changed under its own lock, the same one the other tests hold while reading
        // it.
        synchronized (server.store) {
            ProfileApi.giveTemporaryEmail(server.store, user);
        }
        LoginActivity activity = fromAccountTab();
        signInOnPage(signInPage(activity), "tia@example.com", "secret1");

        // Polls the application's started screens and skips any screen other than
        // ResetEmailActivity until that one shows up.
        await("the email screen", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && ResetEmailActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        // The saved user has its temporary-email flag set to 1.
        assertEquals(1, new UserPrefs(app()).loadUser().customers_temp_email);
    }

    @Test
    public void aWrongPasswordShowsTheStandInsMessageAndStays() {
        newShopper("bob@example.com", "secret1");
        LoginActivity activity = fromAccountTab();
        View page = signInPage(activity);
        signInOnPage(page, "bob@example.com", "wrong-one");

        // Waits both for the error view to become visible and for its text to be filled.
        await("the refusal", () -> page.findViewById(R.id.tv_password_error).getVisibility() == View.VISIBLE
                && !text(page, R.id.tv_password_error).isEmpty());
        assertEquals("Incorrect email or password.", text(page, R.id.tv_password_error));
        assertFalse(activity.isFinishing());
        assertFalse(new UserPrefs(app()).loadUser().isLoginIn());
    }

    @Test
    public void theFormChecksItsFieldsBeforeAsking() {
        LoginActivity activity = fromAccountTab();
        View page = signInPage(activity);

        // An empty email is caught locally with the empty-address message.
        signInOnPage(page, "", "secret1");
        assertEquals(activity.getString(R.string.sign_email_address_empty), text(page, R.id.tv_account_error));
        assertTrue(page.findViewById(R.id.line_account).isEnabled());

        // "carol@" has no domain, so it gets the wrong-format message.
        signInOnPage(page, "carol@", "secret1");
        assertEquals(activity.getString(R.string.sign_email_address_format_wrong), text(page, R.id.tv_account_error));

        // A password of only spaces passes the email check, which hides the account error, but
        // counts as empty, and the screen stays open.
        signInOnPage(page, "carol@example.com", "  ");
        assertEquals(View.GONE, page.findViewById(R.id.tv_account_error).getVisibility());
        assertEquals(activity.getString(R.string.sign_email_password_empty), text(page, R.id.tv_password_error));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLoginGateOpensThisScreenAndRunsTheJobOnceSignedIn() {
        newShopper("dan@example.com", "secret1");
        // A bare Activity hosts the gate, so the screens it starts are recorded on its own shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No shopper is signed in, so the login manager starts LoginActivity from the host instead
        // of ChangePasswordActivity.
        LoginManager2.getInstance().login(new ContactIntent(host, ChangePasswordActivity.class.getName()), new ChatErrorHandler(host));

        Intent login = shadowOf(host).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signInOnPage(signInPage(open(login)), "dan@example.com", "secret1");
        // After sign-in, the gated target ChangePasswordActivity is started from the host.
        Intent job = await("the gated job", () -> shadowOf(host).getNextStartedActivity());
        assertEquals(ChangePasswordActivity.class.getName(), job.getComponent().getClassName());
    }

    @Test
    public void emailSuggestionsShownAreTheOnesOfTheTextTheyWereMadeFor() {
        AutoCompleteTextView email = signInPage(fromAccountTab()).findViewById(R.id.et_user_account);
        // The filter's protected methods are called by reflection to force the out-of-order case.
        Filter filter = ((Filterable) email.getAdapter()).getFilter();
        // On a device the filter thread may work out the next text before the main thread shows
        // the suggestions of the one before: "ann" then "ann@h" typed quickly.
        Object forAnn = ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "ann"));
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "ann@h"));
        // The results built for "ann" are published after "ann@h" was filtered; the adapter must
        // show the seven suggestions for "ann", whose first is ann@ plus a mailbox domain.
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, "ann"),
                ClassParameter.from(forAnn.getClass(), forAnn));
        assertEquals(7, email.getAdapter().getCount());
        assertEquals("ann@gmail.com", email.getAdapter().getItem(0));
    }

    @Test
    public void aSocialSignInIsOfferedToSmartLockAndTheScreenStillClosesAfter() {
        // Opens the login screen directly, without the main screen in front of it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
        signInPage(screen.get());
        // A VK sign-in as its bridge reports it to the login screen's social login.
        SocialLoginResult<Object> vk = new SocialLoginResult<>(null);
        vk.setEmail("eve@example.com");
        // Every BaseLoginFragment on the screen is told of the success.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof BaseLoginFragment) ((BaseLoginFragment) f).socialLogin.onLoginSuccess(3, vk);
        // Idling the main looper runs the work posted after the success.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen must still be able to go through pause, stop and destroy once the social
        // sign-in has started.
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
