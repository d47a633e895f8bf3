package login;

/**
 * What a login gate tells the code that asked. Override the events you need; the others do
 * nothing.
 */
public abstract class LoginCallback {

    /** The user is signed in: already, or through the login screen. */
    public void onSuccess(LoginUnit unit) {
    }

    /** The login screen closed without signing in; the job does not run. */
    public void onFailure(LoginUnit unit) {
    }

    /** The gate is done either way; unit.result.success says which. */
    public void onResult(LoginUnit unit) {
    }
}
