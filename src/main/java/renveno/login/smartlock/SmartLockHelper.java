/*
 * Saves and reads sign-in credentials with the Google Play services Credentials API, on behalf of
 * an activity that is held weakly. A save builds a Credential for a Google or VK account, and if
 * the save needs the user to confirm, it launches a resolution with request code 2001. The owner
 * passes activity results back through handleActivityResult. For request codes 2002 and 2003, a
 * returned credential is either deleted or sent on to the registered callbacks according to its
 * account type, and those callbacks also hear about every failure.
 */
package renveno.login.smartlock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.login.SocialLoginCallback;

/**
 * GoogleSmartLock 谷歌智能锁
 */

public class SmartLockHelper implements LifecycleObserver{
    private WeakReference<Activity> activityRef;
    /**
     * Set by cancelPendingIntent and never reset here. Once it is true, later read results for
     * 2002 and 2003 are dropped.
     */
    private boolean cancelled;
    /**
     * The listeners told about every retrieved credential, Google sign-in and failure. The list
     * starts empty and destroy empties it.
     */
    private List<SocialLoginCallback> callbacks;
    private CredentialsClient credentialsClient;
    private PendingIntent pendingIntent;
    /**
     * When true, a credential read back for 2002 or 2003 is deleted rather than reported.
     */
    private boolean deleteMode;

    public SmartLockHelper(@NonNull Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.credentialsClient = Credentials.getClient(activity);
        this.callbacks = new ArrayList<>();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        cancelPendingIntent();
        callbacks.clear();
    }

    public void cancelPendingIntent() {
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
        cancelled = true;
    }

    /**
     * 2001 is the save-resolution request started in saveCredential, and only a non-OK result for
     * it is reported, as an error.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {
            if (resultCode != Activity.RESULT_OK) {
                handleError(new RuntimeException("Credentials saved Canceled by user"));
            }
        } else if (requestCode == 2003 || requestCode == 2002) {
            if (cancelled) {
                Log.d("SmartLockHelper", "Credential Read Complete Cancel");
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // The credential is read from the intent under Credential.EXTRA_KEY, and data is
                // used here without a null check.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (deleteMode) {
                    deleteCredential(credential);
                } else {
                    onCredentialRetrieved(credential);
                }
            } else {
                notifyFailure(new RuntimeException("Credential Read: NOT OK"));
            }
        }
    }

    /**
     * Every callback first hears about the raw credential, and then one branch runs according to
     * account type. A null type means a password credential, so its id and password are passed on.
     * The Google type starts a silent sign-in, and the VK type reports onCancel. Any other type
     * gets only the first notification.
     */
    public void onCredentialRetrieved(Credential credential) {
        String accountType = credential.getAccountType();
        for (SocialLoginCallback callback : callbacks) {
            callback.onCredentialRetrieved(credential);
        }

        if (accountType == null) {
            for (SocialLoginCallback callback : callbacks) {
                callback.onLoginCredentials(credential.getId(), credential.getPassword());
            }

        } else if (accountType.equals("https://accounts.google.com")) {
            if (activityRef.get() != null) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();

                // Asks for the email in the sign-in options and uses the live activity's
                // application context. Nothing happens when the activity has already been
                // collected.
                handleGoogleSignInTask(GoogleSignIn.getClient(activityRef.get().getApplication(), gso).silentSignIn());
            }
        } else if (accountType.equals("https://vk.com/")) {
            for (SocialLoginCallback callback : callbacks) {
                callback.onCancel();
            }
        }
    }

    private void notifyFailure(Exception e) {
        for (SocialLoginCallback callback : callbacks) {
            callback.onError(e);
        }
    }

    /**
     * If the silent sign-in has already finished, the result is read at once; otherwise a listener
     * delivers it later. getResult(ApiException.class) throws ApiException on failure, and the
     * outer catch reports it.
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            if (task.isComplete()) {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                for (SocialLoginCallback callback : callbacks) {
                    callback.onGoogleSignIn(account);
                }
            } else {
                task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        try {
                            // Inside the listener, getResult is called without a class, so a
                            // failure surfaces as a runtime exception that this inner catch
                            // reports.
                            GoogleSignInAccount account = task.getResult();
                            for (SocialLoginCallback callback : callbacks) {
                                callback.onGoogleSignIn(account);
                            }
                        } catch (Exception exception) {
                            notifyFailure(exception);
                        }
                    }
                });
            }
        } catch (Exception e) {
            notifyFailure(e);
        }
    }

    public void saveGoogleAccount(GoogleSignInAccount account) {
        // The email becomes the credential id, together with the display name and photo; no
        // password is set for a Google account.
        saveCredential(new Credential.Builder(account.getEmail())
                .setAccountType("https://accounts.google.com")
                .setName(account.getDisplayName())
                .setProfilePictureUri(account.getPhotoUrl())
                .build());
    }

    public void saveVkAccount(final String email, String secret) {
        try {
            // The secret is stored as the credential password. Any exception raised while building
            // or saving is reported to the callbacks and not thrown to the caller.
            saveCredential(new Credential.Builder(email)
                    .setAccountType("https://vk.com/")
                    .setPassword(secret)
                    .build());
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void handleError(Exception e) {
        notifyFailure(e);
    }

    public void deleteCredential(Credential credential) {

        credentialsClient.delete(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    public void saveCredential(Credential credential) {

        credentialsClient.save(credential).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                if (task.isSuccessful()) {
                    return;
                }
                // Once the task has failed, a ResolvableApiException means the user has to confirm
                // the save. Any other exception goes straight to the callbacks.
                Exception exception = task.getException();
                if (exception instanceof ResolvableApiException) {
                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                    try {
                        if (activityRef.get() != null) {
                            // The resolution result comes back under request code 2001 through
                            // handleActivityResult. If the activity is gone, nothing is started
                            // and nothing is reported.
                            resolvable.startResolutionForResult(activityRef.get(), 2001);
                        }
                    } catch (IntentSender.SendIntentException sendException) {
                        handleError(sendException);
                    }
                } else {
                    handleError(exception);
                }
            }
        });
    }
}
