/*
 * Gathers up to four sign-in providers as ActivityBridge objects, keyed by an integer login type,
 * and drives them from one place. The constructor loads each provider by reflection, attaches the
 * activity to it, and, for an AppCompatActivity, registers this object as a lifecycle observer.
 * Start, stop and destroy events then connect the Google bridge, disconnect it, and destroy every
 * bridge. Activity results go out to every registered bridge and then to SmartLockHelper, and a
 * Google or VK login success is saved as a credential through that helper.
 */
package renveno.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;
import renveno.login.smartlock.SmartLockHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.login.SocialLoginListener;

import connection.ActivityBridge;
import connection.FacebookBridge;
import connection.GoogleBridge;
import connection.HuaweiBridge;
import connection.VkBridge;

import social.login.HuaweiLogin;

import listener.DefaultLoginListener;

import app.logging.Logger;

/**
 * 负责第三方登录相关操作
 */

public class DallatixLogin implements SocialLoginListener, LifecycleObserver {

    /**
     * A default listener that is passed to every bridge as the last of its three setListener
     * calls.
     */
    private DefaultLoginListener loginListener = new DefaultLoginListener();
    private SocialLoginListener callback;
    private SmartLockHelper smartLockHelper;
    /**
     * Held weakly so this object does not keep the screen alive. With the only constructor here,
     * fragmentRef always wraps null.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    // 登录方式: 1 Google, 2 Facebook, 3 VK, 4 华为
    private HashMap<Integer, ActivityBridge> loginImpls = new HashMap<>();
    public DallatixLogin(@NonNull Activity activity, @NonNull SocialLoginListener callback) {
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(null);
        this.smartLockHelper = new SmartLockHelper(activity);
        // Only an AppCompatActivity exposes getLifecycle here. For a plain Activity, the annotated
        // lifecycle methods below are not called automatically.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity)activity).getLifecycle().addObserver(this);
        }
        initLoginImpls();
    }

    /**
     * A provider that fails to load is skipped and only logged, so the others still register and
     * the map may hold anywhere from zero to four entries.
     */
    private void initLoginImpls() {
        initVkLogin();
        initGoogleLogin();
        initFacebookLogin();
        initHuaweiLogin();
    }

    /**
     * 使用反射加载登录逻辑
     */
    private void initFacebookLogin() {
        try {
            // The class is looked up by name, so a build without it throws ClassNotFoundException,
            // and a class that is not a FacebookBridge throws ClassCastException. The catch turns
            // either into a log line, and no type-2 entry is added.
            Class<?> clz = Class.forName("renveno.login.impl.FacebookLoginImpl");
            ActivityBridge facebook = (FacebookBridge) clz.newInstance();
            registerLoginImpl(2, facebook);
        } catch (Exception ex) {
            Logger.log("不支持FacebookLogin登录");
        }
    }

    private void initGoogleLogin() {
        try {
            Class<?> clz = Class.forName("renveno.login.impl.GoogleLoginImpl");
            ActivityBridge google = (GoogleBridge) clz.newInstance();
            registerLoginImpl(1, google);
        } catch (Exception ex) {
            Logger.log("不支持GoogleLogin登录");
        }
    }

    private void initHuaweiLogin() {
        try {
            // HuaweiLogin is referenced directly, so only instantiation or the cast can fail here.
            ActivityBridge huawei = (HuaweiBridge) HuaweiLogin.class.newInstance();
            registerLoginImpl(4, huawei);
        } catch (Exception ex) {
            Logger.log("不支持华为登录");
        }
    }

    private void initVkLogin() {
        try {
            Class<?> clz = Class.forName("renveno.login.impl.VKLoginImpl");
            ActivityBridge vk = (VkBridge) clz.newInstance();
            registerLoginImpl(3, vk);
        } catch (Exception ex) {
            Logger.log("不支持VK登录");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each bridge is destroyed before the map is cleared, so later lookups such as
        // getGoogleLoginImpl return null.
        for (ActivityBridge bridge : loginImpls.values()) {
            bridge.destroy();
        }
        loginImpls.clear();

        if (smartLockHelper != null) {
            smartLockHelper.destroy();
        }
    }

    //注册其他登陆方式
    public void registerLoginImpl(int loginType, ActivityBridge bridge) {
        bridge.setListener(callback);
        bridge.setListener(this);

        bridge.setListener(loginListener);

        // Attaches to the activity while it is still alive; otherwise it falls back to the
        // fragment reference, which can also be empty.
        if (activityRef.get() != null) {
            bridge.attachActivity(activityRef.get());
        } else {
            bridge.attachFragment(fragmentRef.get());
        }

        // Registering a second bridge under the same type replaces the earlier one in the map.
        loginImpls.put(loginType, bridge);
    }

    public GoogleBridge getGoogleLoginImpl() {
        // instanceof is false for a missing entry, so an empty type-1 slot, or one holding some
        // other bridge, gives null.
        if (loginImpls.get(1) instanceof GoogleBridge) {
            return ((GoogleBridge) loginImpls.get(1));
        }
        return null;
    }

    public HuaweiBridge getHuaweiLoginImpl() {
        if (loginImpls.get(4) instanceof HuaweiBridge) {
            return ((HuaweiBridge) loginImpls.get(4));
        }
        return null;
    }

    @Override
    public void onLoginSuccess(int loginType, SocialLoginResult result) {
        // Credentials are saved only for types 1 and 3.
        if (smartLockHelper == null) {
            return;
        }
        switch (loginType) {
            case 1: // Google
                // The raw data for type 1 is cast to GoogleSignInAccount, so any other object here
                // throws ClassCastException.
                smartLockHelper.saveGoogleAccount((GoogleSignInAccount) result.getOriginalData());
                break;
            case 3: // VK
                // A VK login without an email is stored under "vk" plus the user id, so user id 42
                // becomes vk42.
                if (TextUtils.isEmpty(result.getEmail())) {
                    smartLockHelper.saveVkAccount("vk" +result.getUserId(), result.getSecret());
                } else {
                    smartLockHelper.saveVkAccount(result.getEmail(), result.getSecret());
                }
                break;
        }
    }

    @Override
    public void onLoginError(int loginType, SocialLoginError error) {

    }

    @Override
    public void onLoginCancel(int loginType) {

    }

    /**
     * This runs on ON_START only when the object was registered as an observer, and it reconnects
     * the Google bridge if one was loaded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActivityStart() {
        GoogleBridge googleImpl = getGoogleLoginImpl();
        if (googleImpl != null) {
            googleImpl.connect();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onActivityStop() {
        // Disconnect from Google Play Services
        GoogleBridge googleImpl = getGoogleLoginImpl();
        if (googleImpl != null) {
            googleImpl.disconnect();
        }
    }

    /**
     * Every bridge receives every result whatever the request code, and SmartLockHelper receives
     * it last.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityBridge bridge : loginImpls.values()) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }

        if (smartLockHelper != null) {
            smartLockHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null bridge is ignored, so the result of a lookup that found nothing can be passed
     * straight in.
     */
    public void signOutImpl(ActivityBridge bridge) {
        if (bridge != null) {
            bridge.release();
        }
    }

    /**
     * Starts the Huawei sign-in; its result comes back through dispatchActivityResult.
     */
    public void signInHuawei() {
        HuaweiBridge huawei = getHuaweiLoginImpl();
        if (huawei != null) {
            huawei.release();
        }
    }

    /**
     * Releases the type-4 bridge through signOutImpl, and does nothing when no Huawei bridge is
     * loaded.
     */
    public void signOutHuawei() {
        signOutImpl(getHuaweiLoginImpl());
    }
}
