/*
 * Tests the LoginManager2 singleton, which runs a job now or holds it until login. Each test asks
 * it to open TargetActivity through a ContactIntent and records the callback calls in order in
 * events. The signed-in state comes from the UserBean saved through UserPrefs. Because the
 * singleton lives across tests, setUp clears any job still waiting and tearDown logs out.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.UserPrefs;
import chat.ChatErrorHandler;
import chat.ContactIntent;

/**
 * The login gate: a job that needs a signed-in user runs at once for a signed-in user, and waits
 * behind the login screen for a signed-out one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManager2Test {

    /** A screen the gated job opens. */
    public static class TargetActivity extends Activity {
    }

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * The callback records each call by name, so the tests assert both which callbacks fired and
     * their order.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(LoginUnit unit) {
            events.add("success");
        }

        @Override
        public void onFailure(LoginUnit unit) {
            events.add("failure");
        }

        @Override
        public void onResult(LoginUnit unit) {
            // The result entry carries the unit's success flag, which shows how the job ended.
            events.add("result:" + unit.result.success);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts signed out and signs in only where it needs to.
        signIn(false);
        // A job that an earlier test left waiting for the login screen is not this test's.
        LoginManager2.getInstance().reset();
    }

    @After
    public void tearDown() {
        LoginManager2.getInstance().logout();
    }

    private void signIn(boolean signedIn) {
        UserBean user = new UserBean();
        user.isLogin = signedIn;
        // The gate reads the signed-in state from this saved user's isLogin flag.
        new UserPrefs(activity).saveUser(user);
    }

    private void askForTarget() {
        LoginManager2.getInstance().login(new ContactIntent(activity, TargetActivity.class.getName()),
                callback, new ChatErrorHandler(activity));
    }

    private String nextStartedActivity() {
        // getNextStartedActivity removes the intent it returns, so a second call sees only later
        // starts; null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void signedInUserGetsTheJobAtOnce() {
        signIn(true);
        askForTarget();

        assertEquals(TargetActivity.class.getName(), nextStartedActivity());
        assertEquals("[success, result:true]", events.toString());
        // A job that runs at once is never left waiting, so no unit remains.
        assertNull(LoginManager2.getInstance().getLoginUnit());
    }

    @Test
    public void leavingTheLoginScreenDropsTheJob() {
        askForTarget();
        // Signed out, the request opens the login screen and keeps the job as the waiting unit.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity());

        // Clearing the waiting unit acts like leaving the login screen: the target is never
        // started, failure and then result:false are reported, and the unit is dropped.
        LoginManager2.getInstance().getLoginUnit().clear();

        assertNull(nextStartedActivity());
        assertEquals("[failure, result:false]", events.toString());
        assertNull(LoginManager2.getInstance().getLoginUnit());
    }

    @Test
    public void aSecondRequestReplacesTheWaitingOne() {
        askForTarget();
        LoginUnit first = LoginManager2.getInstance().getLoginUnit();
        // The second request fails the first with result false and becomes the new waiting unit.
        askForTarget();

        assertFalse(first.result.success);
        assertEquals("[failure, result:false]", events.toString());
        assertTrue(LoginManager2.getInstance().getLoginUnit() != first);
    }
}
