/*
 * Shared plumbing for social logins: the host attaches an activity or fragment and registers
 * listeners. Subclasses report results through the notify methods, which call every listener in
 * order of registration, passing requestCode.
 */
package social.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.login.SocialLoginListener;

import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;

import connection.ActivityBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SocialLoginBase implements ActivityBridge {

    /**
     * These are weak references, so an attached activity or fragment can still be garbage
     * collected. The getters then return null, as they do before anything is attached.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private List<SocialLoginListener> listeners = new ArrayList<>();
    /**
     * Identifies the login to listeners; subclasses set it, as HuaweiLogin sets 4.
     */
    protected int requestCode;

    protected Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    protected Fragment getFragment() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get();
        }
        return null;
    }

    @Override
    public void setListener(SocialLoginListener listener) {
        // A listener equal to one already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void notifyCanceled() {
        for (SocialLoginListener listener : listeners) {
            listener.onLoginCancel(requestCode);
        }
    }

    protected void notifyError(SocialLoginError error) {
        for (SocialLoginListener listener : listeners) {
            listener.onLoginError(requestCode, error);
        }
    }

    protected void notifySuccess(SocialLoginResult result) {
        for (SocialLoginListener listener : listeners) {
            listener.onLoginSuccess(requestCode, result);
        }
    }

    @Override
    public void attachFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void destroy() {
        // Only the listeners are dropped; the attached activity and fragment references stay.
        listeners.clear();
    }

}
