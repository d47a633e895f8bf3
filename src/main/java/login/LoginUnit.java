package login;

import app.login.session.SessionInfo;
import chat.ChatErrorHandler;
import chat.ChatIntent;

/**
 * One pass through a login gate: the job that asked, its callback, and how it ended. The login
 * screen fills sessionInfo when the user signs in and calls save(); clear() when it closes
 * without. Either ends the unit once.
 */
public class LoginUnit {

    public static class Result {
        public boolean success;
        /** The account was created by this login. */
        public boolean isNewUser;
    }

    public final Result result = new Result();
    public SessionInfo sessionInfo;

    private final ChatIntent request;
    private final LoginCallback callback;
    private final ChatErrorHandler errorHandler;
    private boolean ended;

    LoginUnit(ChatIntent request, LoginCallback callback, ChatErrorHandler errorHandler) {
        this.request = request;
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    /** The user signed in: the asking code is told and the job runs. */
    public void save() {
        end(true);
    }

    /** The user left the login screen without signing in. */
    public void clear() {
        end(false);
    }

    private void end(boolean success) {
        if (ended) {
            return;
        }
        ended = true;
        LoginManager2.getInstance().release(this);
        result.success = success;
        result.isNewUser = success && sessionInfo != null && sessionInfo.isRegister;
        if (callback != null) {
            if (success) {
                callback.onSuccess(this);
            } else {
                callback.onFailure(this);
            }
            callback.onResult(this);
        }
        if (success && request != null) {
            try {
                request.run();
            } catch (RuntimeException e) {
                if (errorHandler == null) {
                    throw e;
                }
                errorHandler.handle(e);
            }
        }
    }
}
