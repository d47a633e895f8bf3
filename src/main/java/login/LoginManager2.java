package login;

import java.util.Map;

import app.account.UserPrefs;
import chat.ChatErrorHandler;
import chat.ContactIntent;
import chat.ChatIntent;
import com.telmetix.client.module.login.activity.LoginActivity;

/**
 * The login gate. A job that needs a signed-in user asks here: if the user is signed in it runs at
 * once; otherwise the login screen opens, and the job runs when the user has signed in there (the
 * screen ends the pending LoginUnit with save or clear).
 */
public class LoginManager2 {

    private static final LoginManager2 INSTANCE = new LoginManager2();

    private LoginUnit pending;

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    public void login(ChatIntent request, LoginCallback callback, ChatErrorHandler errorHandler) {
        LoginUnit unit = new LoginUnit(request, callback, errorHandler);
        if (new UserPrefs(request.getContext()).loadUser().isLoginIn()) {
            unit.save();
            return;
        }
        LoginUnit previous;
        synchronized (this) {
            previous = pending;
            pending = unit;
        }
        if (previous != null) {
            previous.clear();
        }
        LoginActivity.launch(request.getContext());
    }

    public void login(ChatIntent request, LoginCallback callback) {
        login(request, callback, null);
    }

    public void login(ChatIntent request, ChatErrorHandler errorHandler) {
        login(request, null, errorHandler);
    }

    /** As login, with extras for the screen that a ContactIntent opens. */
    public void loginWithParams(ChatIntent request, LoginCallback callback, Map<String, ?> params,
                                ChatErrorHandler errorHandler) {
        if (request instanceof ContactIntent) {
            ((ContactIntent) request).putExtras(params);
        }
        login(request, callback, errorHandler);
    }

    /** The unit the login screen is open for, or null. */
    public synchronized LoginUnit getLoginUnit() {
        return pending;
    }

    /** The login screen is done with its unit. */
    public synchronized void reset() {
        pending = null;
    }

    /** The user signed out: a pending job is dropped. */
    public void logout() {
        LoginUnit unit;
        synchronized (this) {
            unit = pending;
            pending = null;
        }
        if (unit != null) {
            unit.clear();
        }
    }

    synchronized void release(LoginUnit unit) {
        if (pending == unit) {
            pending = null;
        }
    }
}
