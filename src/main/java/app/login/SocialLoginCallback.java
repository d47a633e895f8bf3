/*
 * Callback for a sign-in flow, reporting cancellation, an error, a retrieved credential, a
 * username and password pair, or a signed-in Google account.
 */
package app.login;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface SocialLoginCallback {
    void onCancel();
    void onError(Exception e);

    void onCredentialRetrieved(Credential credential);
    void onLoginCredentials(String username, String password);
    void onGoogleSignIn(GoogleSignInAccount account);
}
