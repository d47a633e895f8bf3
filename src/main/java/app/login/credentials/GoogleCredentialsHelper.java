package app.login.credentials;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResolvableApiException;

import app.login.base.BaseLoginFragment;
import app.util.EventTracker;

/**
 * Keeps the login screen's sign-ins in Smart Lock: an email with its password, a Google account,
 * or a VK id with its secret. A credential read back signs in again through the fragment.
 */
public class GoogleCredentialsHelper {

    private static final String TAG = "GoogleCredentialsHelper";
    private static final String TYPE_GOOGLE = "https://accounts.google.com";
    private static final String TYPE_VK = "https://vk.com/";

    private final BaseLoginFragment fragment;
    private final CredentialsClient credentialsClient;
    /**
     * Request code of the confirmation screen that a save may need; its result reaches the host
     * activity.
     */
    private final int requestCode;

    public GoogleCredentialsHelper(BaseLoginFragment fragment, CredentialsClient credentialsClient, int requestCode) {
        this.fragment = fragment;
        this.credentialsClient = credentialsClient;
        this.requestCode = requestCode;
    }

    public void saveAccount(GoogleSignInAccount account) {
        if (account == null || account.getEmail() == null) {
            return;
        }
        save(new Credential.Builder(account.getEmail())
                .setAccountType(TYPE_GOOGLE)
                .setName(account.getDisplayName())
                .setProfilePictureUri(account.getPhotoUrl())
                .build());
    }

    /**
     * An email sign-in: the email is the id and the password is kept with it.
     */
    public void saveCredentials(String email, String password) {
        save(new Credential.Builder(email).setPassword(password).build());
    }

    /**
     * A VK sign-in: the email, or "vk" and the user id, with the VK secret.
     */
    public void saveCredential(String id, String secret) {
        save(new Credential.Builder(id).setAccountType(TYPE_VK).setPassword(secret).build());
    }

    /**
     * Asks for a saved sign-in. The client here offers no read of saved credentials, so there is
     * nothing to sign in with and the screen stays as it is.
     */
    public void requestCredentials() {
        EventTracker.logSmartLockEvent(TAG, "Credential Read: not available");
    }

    /**
     * A saved email and password sign in at once; a Google account signs in silently; a VK
     * secret is no sign-in of its own.
     */
    public void onCredentialRetrieved(Credential credential) {
        if (credential == null || !fragment.isAdded()) {
            return;
        }
        String type = credential.getAccountType();
        if (type == null) {
            fragment.loginWithEmail(credential.getId(), credential.getPassword());
        } else if (TYPE_GOOGLE.equals(type)) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            GoogleSignIn.getClient(fragment.requireActivity(), options).silentSignIn()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && fragment.isAdded()) {
                            fragment.onGoogleAccountSelected(task.getResult());
                        } else {
                            EventTracker.logSmartLockEvent(TAG, "Google silent sign-in failed");
                        }
                    });
        }
    }

    private void save(Credential credential) {
        credentialsClient.save(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                EventTracker.logSmartLockEvent(TAG, "Credentials saved successfully");
                return;
            }
            Exception e = task.getException();
            Activity activity = fragment.getActivity();
            if (e instanceof ResolvableApiException && activity != null) {
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
                } catch (IntentSender.SendIntentException sendException) {
                    EventTracker.logSmartLockEvent(TAG, "Credentials save failed: " + sendException);
                }
            } else {
                EventTracker.logSmartLockEvent(TAG, "Credentials save failed: " + e);
            }
        });
    }
}
