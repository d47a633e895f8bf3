/*
 * Hosts the shared sign-in screen: it places a subclass's form inside a common frame and wires
 * email, Facebook, Google, VK and Huawei sign-in. Each provider flow ends in loginWithThirdParty,
 * or the email flow in loginWithEmail. Both store the server response in the LoginManager2 login
 * unit, then call loadAccountInfo, which saves the profile, posts login events and finishes the
 * host activity with RESULT_OK. Fields set in initView and initData (layouts, activity,
 * socialLogin, credentialsHelper, callbackManager) are read by the click handlers and result
 * callbacks, so those two steps must run before any click or activity result.
 */
package app.login.base;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import renveno.ghms.util.PushHelper;
import renveno.login.DallatixLogin;
import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;
import renveno.visualanalytics.ClickTracker;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.login.bean.LoginBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vk.sdk.VKSdk;

import app.util.CrashReporter;
import app.util.DeviceInfoUtil;
import app.util.EventTracker;
import app.util.HtmlTextUtils;
import app.util.LanguageUtils;
import app.util.ToastUtils;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;

import app.login.SocialLoginListener;

import app.model.holder.LoginEmailEvent;
import event.LoginSuccessEvent;
import event.UserInfoChangedEvent;

import app.feed.NotificationHelper;
import app.feed.PushHelper2;

import app.config.AppState;
import app.account.UserPrefs;
import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;

import login.LoginManager2;
import app.login.session.SessionInfo;
import login.LoginUnit;

import app.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import ui.fragment.BaseFragment;

import io.reactivex.Observable;

import app.login.credentials.GoogleCredentialsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public abstract class BaseLoginFragment extends BaseFragment implements SocialLoginListener {

    /**
     * Created in setupFacebookLogin; onActivityResult forwards every request code other than 1200
     * to it so the Facebook callback below fires.
     */
    private CallbackManager callbackManager;
    /**
     * Class name of the screen to open after a successful sign-in; empty means none is opened,
     * checked in loadAccountInfo.
     */
    protected String toActivity = "";
    private AccessTokenTracker accessTokenTracker;

    private RelativeLayout facebookLayout, googleLayout, vkLayout, huaweiLayout;

    protected FragmentActivity activity;
    protected DallatixLogin socialLogin;
    protected GoogleCredentialsHelper credentialsHelper;

    /**
     * Set to true by every provider button before its flow starts; this class only writes it.
     */
    protected boolean socialLoginPending = false;
    protected LinearLayout giftTipsLayout;
    private AppCompatTextView giftTipsText;

    @Override
    protected void initView(View rootView) {
        // The four provider rows and the gift-tip views are looked up here and used by initData,
        // so this must run before it.
        facebookLayout = (RelativeLayout) rootView.findViewById(R.id.layout_fb);
        googleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_gg);
        vkLayout = (RelativeLayout) rootView.findViewById(R.id.layout_vk);
        huaweiLayout = (RelativeLayout) rootView.findViewById(R.id.layout_huawei);
        giftTipsText = (AppCompatTextView) rootView.findViewById(R.id.tvGiftTips);
        giftTipsLayout = (LinearLayout) rootView.findViewById(R.id.layout_gift_tips);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the shared frame, then adds the subclass's view into R.id.layout_container
        // sized to fill it. The child view must already carry layout params (for example, inflated
        // against the container without attaching), or the width and height assignments throw.
        View view = inflater.inflate(R.layout.fragment_sign_base, container, false);
        FrameLayout layoutContainer = view.findViewById(R.id.layout_container);
        View layoutView = createChildView(inflater, layoutContainer);
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutContainer.addView(layoutView);
        return view;
    }

    protected abstract ViewGroup createChildView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void initData() {
        // The host is cast to FragmentActivity; every later use of activity (intent extras, the
        // Google token call, setResult and finish) depends on this cast.
        activity = (FragmentActivity) getHostActivity();

        if (activity.getIntent() != null && activity.getIntent().hasExtra("toActivity")) {
            toActivity = activity.getIntent().getStringExtra("toActivity");
        }
        // The gift-tip row is made visible only when the discount text is non-empty; otherwise it
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(AppState.getInstance().discountsForNew)) {
            giftTipsText.setText(HtmlTextUtils.fromHtmlSafe(AppState.getInstance().discountsForNew));
            giftTipsLayout.setVisibility(View.VISIBLE);
        }
        CredentialsClient credentialsClient;
        // On API 26 and above the credentials client is built with the save dialog forced on;
        // older versions use the default client. Auto sign-in is turned off either way before the
        // helper is created with request code 10086.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CredentialsOptions options = new CredentialsOptions.Builder()
                    .forceEnableSaveDialog()
                    .build();
            credentialsClient = Credentials.getClient(context, options);
        } else {
            credentialsClient = Credentials.getClient(context);
        }
        credentialsClient.disableAutoSignIn();
        credentialsHelper = new GoogleCredentialsHelper(this, credentialsClient, 10086);
        socialLogin = new DallatixLogin(getHostActivity(), this);
        setupFacebookLogin();
        setupGoogleClick();
        setupHuaweiClick();

        // On a Firebase Test Lab device the Facebook, VK and Huawei rows are hidden. The language
        // check right after sets VK's visibility in every case, so VK shows whenever the locale's
        // language is "ru".
        if (DeviceInfoUtil.isFirebaseTestLab()) {
            facebookLayout.setVisibility(View.GONE);
            vkLayout.setVisibility(View.GONE);
            huaweiLayout.setVisibility(View.GONE);
        }
        if ("ru".equals(LanguageUtils.getLanguage(AppState.getInstance().locale))) {
            vkLayout.setVisibility(View.VISIBLE);
        } else {
            vkLayout.setVisibility(View.GONE);
        }
        boolean isPlayStore = "AppGallery".toLowerCase().equals("playstore");
        // Whichever branch runs, exactly one of the Huawei and Google rows ends up visible.
        if (isPlayStore) {
            huaweiLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.GONE);
        } else {
            huaweiLayout.setVisibility(View.GONE);
            googleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen to open after signing in, as the intent that opened the login screen names it,
     * or the one already known.
     */
    protected String resolveToActivity() {
        // Reads the intent again rather than trusting the field, so an extra present now wins over
        // the value stored in initData.
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("toActivity")) {
            return intent.getStringExtra("toActivity");
        }
        return toActivity;
    }

    @Override
    protected void initListeners() {
        vkLayout.setOnClickListener(v -> onVkClick(v));
    }

    /**
     * VK click handler: it marks a login pending, starts the VK SDK login with vkScopes and
     * records the click for both trackers.
     */
    @SensorsDataInstrumented
    private void onVkClick(View view) {
        socialLoginPending = true;
        loginWithVk();
        GaEventTracker.trackSignInWithVkClick();
        ClickTracker.trackClick(view);
    }

    private void setupHuaweiClick() {
        huaweiLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The Huawei flow reports back through onLoginSuccess or onLoginError on this
                // listener, which socialLogin was given in initData.
                socialLoginPending = true;
                Toast.makeText(getHostActivity(), "begin huawei logining", Toast.LENGTH_SHORT).show();
                socialLogin.signInHuawei();
                ClickTracker.trackClick(view);
            }
        });
    }

    private void setupFacebookLogin() {
        // A single CallbackManager receives the result of logInWithReadPermissions; the callback
        // registered below turns it into a Graph request and then a server login.
        callbackManager = CallbackManager.Factory.create();
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                socialLoginPending = true;
                LoginManager.getInstance().logInWithReadPermissions(BaseLoginFragment.this, Arrays.asList("email",
                        "public_profile", "user_messenger_contact"));
                GaEventTracker.trackSignInWithFbClick();
                ClickTracker.trackClick(view);
            }
        });
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The loader stays up through the Graph request and the server call;
                // loginWithThirdParty shows it again, and its callbacks are where it is dismissed.
                loader.show();
                final AccessToken accessToken = loginResult.getAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (object != null) {
                                    String userId, email, name, avatar;
                                    name = object.optString("name");
                                    userId = object.optString("id");
                                    email = object.optString("email");
                                    try {
                                        // A profile without "picture" or "data" makes the next
                                        // lookup throw a NullPointerException, which the catch
                                        // turns into an empty avatar. The login still continues
                                        // with id, name and email.
                                        JSONObject jsonPicture = object.optJSONObject("picture");
                                        JSONObject jsonData = jsonPicture.optJSONObject("data");
                                        avatar = jsonData.optString("url");
                                    } catch (Exception e) {
                                        avatar = "";
                                        Logger.error(e.toString());
                                    }
                                    String token = accessToken.getToken();
                                    GaEventTracker.trackThirdPartAuthorizeSuccess("facebook");
                                    EventTracker.logLoginEvent("ThirdPartAuthorizeSuccess", "", "facebook");
                                    loginWithThirdParty(token, userId, email, name, avatar, "facebook");
                                } else {
                                    GaEventTracker.trackThirdPartAuthorizeFail("facebook");
                                    EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "LoginActivity:object of facebook returned was null", "facebook");
                                    if (isAdded()) {
                                        ToastUtils.showLongToastApp(getResources().getString(R.string.login_fb_fail));
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Limits the Graph "me" request to the four fields read in onCompleted; the call
                // runs asynchronously and answers on the callback above.
                parameters.putString("fields", "id,name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                GaEventTracker.trackThirdPartAuthorizeFailCancel("facebook");
                EventTracker.logLoginEvent("ThirdPartAuthorizeFailCancel", "", "facebook");
                // isAdded guards getResources so a cancel that arrives after the fragment detaches
                // does not throw.
                if (isAdded()) {
                    ToastUtils.showLongToastApp(getResources().getString(R.string.login_fb_cancel));
                }
            }

            @Override
            public void onError(FacebookException exception) {
                GaEventTracker.trackThirdPartAuthorizeFail("facebook");
                Logger.error(exception.toString());
                if (isAdded()) {
                    ToastUtils.showLongToastApp(getResources().getString(R.string.login_fb_fail) + exception.getMessage());
                }
                EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "LoginActivity:facebook registerCallback error" + exception.getMessage(), "facebook");
            }
        });
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };
    }

    private void setupGoogleClick() {
        googleLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                socialLoginPending = true;
                startGoogleSignIn();
                GaEventTracker.trackSignInWithGoogleClick();
                ClickTracker.trackClick(view);
            }
        });
    }

    /**
     * Sign-in starts only when the host is LoginActivity and its Google client exists after
     * connectGoogle. Otherwise the click only records tracking events.
     */
    private void startGoogleSignIn() {
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.connectGoogle();
            if (loginActivity.googleApiClient != null) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(loginActivity.googleApiClient);
                startActivityForResult(signInIntent, 1200);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result goes to socialLogin first. Request 1200 is then handled as Google sign-in
        // and closes LoginActivity's dialog; any other code goes to the Facebook callback manager.
        socialLogin.dispatchActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200) {
            handleGoogleResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            if (this.activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) this.activity;
                loginActivity.mDialogHelper.dismiss();
            }
        } else callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null result or a non-success status ends the Google flow with a failure toast. The status
     * text is included in the logged event.
     */
    private void handleGoogleResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            onGoogleAccountSelected(account);
        } else {
            String msg;
            if (result == null) msg = "GoogleSignInResult is null";
            else msg = "GoogleSignInResult:status:" + result.getStatus();
            GaEventTracker.trackThirdPartAuthorizeFail("google");
            EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "google" + msg, "google");
            ToastUtils.showLongToastApp("Google Login attempt failed.");
        }
    }

    /**
     * Entry point once a Google account is chosen, from handleGoogleResult or from outside. A null
     * account ends with a sign-in failure toast.
     */
    public void onGoogleAccountSelected(GoogleSignInAccount account) {
        if (account == null) {
            ToastUtils.showLongToastApp(getString(R.string.sign_fail));
            EventTracker.logLoginEvent("GSignInFail", "LoginActivity:account is null", "google");
            return;
        }
        // Captured before the async token call so the later callbacks can log whether the account
        // came without an ID token.
        final boolean idTokenIsEmpty = TextUtils.isEmpty(account.getIdToken());
        final String username = account.getDisplayName();
        final String userId = account.getId();
        final String email = account.getEmail();
        // The account is handed to the credentials helper before the token request, whether or not
        // the server login later succeeds.
        credentialsHelper.saveAccount(account);
        // GoogleAuthUtil.getToken blocks, so the single-item Observable runs it on the io
        // scheduler and delivers the result on the main thread, where toasts and the server login
        // run.
        Observable
                .just(1)
                .map(ignored -> fetchGoogleToken(email, ignored))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        token -> onGoogleTokenSuccess(userId, email, username, idTokenIsEmpty, token),
                        error -> onGoogleTokenError(idTokenIsEmpty, error)
                );
    }

    /**
     * Any exception is recorded and turned into an empty token, so onGoogleTokenSuccess reports
     * the failure. A null token from getToken instead reaches onGoogleTokenError, because RxJava
     * 2's map rejects null values.
     */
    private String fetchGoogleToken(String email, Integer ignored) throws Exception {
        try {
            Account account = new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
            return GoogleAuthUtil.getToken(activity, account, "oauth2:profile email");
        } catch (Exception e) {
            CrashReporter.recordException(e);
            Observable.error(e);
            return "";
        }
    }

    private void onGoogleTokenSuccess(String userId, String email, String username, boolean idTokenIsEmpty,
                                      String token) throws Exception {
        // An empty token is treated as an authorization failure; only a non-empty one goes on to
        // the server login with an empty avatar.
        if (!TextUtils.isEmpty(token)) {
            GaEventTracker.trackThirdPartAuthorizeSuccess("google");
            EventTracker.logLoginEvent("ThirdPartAuthorizeSuccess", "", "google");
            loginWithThirdParty(token, userId, email, username, "", "google");
        } else {
            GaEventTracker.trackThirdPartAuthorizeFail("google");
            EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "", "google");
            ToastUtils.showLongToastApp("Google Login attempt failed.");
        }
        // Token status is logged only for accounts whose ID token was empty, pairing that with
        // whether the OAuth token was also empty.
        if (idTokenIsEmpty) {
            EventTracker.logGoogleTokenStatus(idTokenIsEmpty, TextUtils.isEmpty(token));
        }
    }

    /**
     * Static because it touches no fragment state; it logs the error message and shows a toast,
     * passing null as the token-empty flag since no token was produced.
     */
    private static void onGoogleTokenError(boolean idTokenIsEmpty, Throwable error) throws Exception {
        GaEventTracker.trackThirdPartAuthorizeFail("google");
        EventTracker.logLoginEvent("ThirdPartAuthorizeFail", "google" + error.getMessage(), "google");
        ToastUtils.showLongToastApp("Google Get token failed.");
        if (idTokenIsEmpty) {
            EventTracker.logGoogleTokenStatus(idTokenIsEmpty, null);
        }
    }

    /**
     * Email sign-in: the server call's success path mirrors loginWithThirdParty's (store the
     * session, reset the manager, load the account). It also saves the email and password to the
     * credentials helper.
     */
    public void loginWithEmail(String email, String pwd) {
        loader.show();
        GaEventTracker.trackSignInButtonClick();
        ApiRequests.login(this.context, email, pwd, new RequestCallback<LoginBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onSuccess(LoginBean loginBean, ApiResult result) {
                // A fresh UserBean marked as logged in is saved before the response is parsed;
                // dropship and wholesale flags from customerInfo are added to the same object
                // afterwards.
                UserPrefs userPrefs = new UserPrefs(context);
                UserBean user = new UserBean();
                user.loginType = "telmetix";
                user.customers_email = email;
                user.isLogin = true;
                user.lastTimeLogin = System.currentTimeMillis();
                userPrefs.saveUser(user);
                try {
                    JSONObject jsonObject = new JSONObject(result.tip);
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    JSONObject jsonCustomerInfo = jsonResult.optJSONObject("customerInfo");
                    if (jsonCustomerInfo != null) {
                        int is_dropship = jsonCustomerInfo.optInt("is_dropship");
                        int is_wholesale = jsonCustomerInfo.optInt("is_wholesale");
                        String gender = jsonCustomerInfo.optString("customers_gender");
                        user.is_dropship = is_dropship;
                        user.is_wholesale = is_wholesale;
                        // Only "m" and "f" change the banner type; any other gender string leaves
                        // it as it is.
                        saveGender(gender);
                    }
                } catch (JSONException e) {
                    Logger.error(e.toString());
                }
                // The raw response and the user are kept in the current login unit's session,
                // creating the session if absent, before the manager is reset.
                LoginUnit loginUnit = LoginManager2.getInstance().getLoginUnit();
                if (loginUnit != null) {
                    if (loginUnit.sessionInfo == null) {
                        loginUnit.sessionInfo = new SessionInfo();
                    }
                    loginUnit.sessionInfo.response = result.tip;
                    loginUnit.sessionInfo.user = user;
                    loginUnit.save();
                }
                LoginManager2.getInstance().reset();
                // Passing true makes loadAccountInfo show the sign-in rather than the sign-up
                // toast; its success path finishes the host activity.
                loadAccountInfo(true);
                credentialsHelper.saveCredentials(email, pwd);
                NotificationHelper.fetchNotificationSettings(false);
                AnalyticsDispatcher.logDebugStatus(context, "email");
                GaEventTracker.trackSignInSuccess();
                EventTracker.logLoginEvent("SignInSuccess", "success", "email");

                // When the response carries push-binding data, the contact is bound and the
                // callback sets AppState's needsUpdate flag.
                if (hasLoginEmarsys(loginBean)) {
                    PushHelper.getInstance().bindPushContact(loginBean.emarsysData.keyId, loginBean.emarsysData.keyValue, () -> {
                        AppState.getInstance().needsUpdate = true;
                    });
                }
            }

            private boolean hasLoginEmarsys(LoginBean loginBean) {
                return loginBean != null && loginBean.emarsysData != null;
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                // Failures that arrive after the activity is gone are dropped, so no toast or
                // ViewPager lookup runs on a dead screen.
                if (!DeviceInfoUtil.isActivityAlive(activity)) {
                    return;
                }
                if (result == null || result.extraInfo == null) {
                    ToastUtils.showLongToastApp(getString(R.string.sign_fail));
                    loader.dismiss();
                } else {
                    // For status 20008 while the first login page is shown, the ViewPager moves to
                    // page 1. A sticky LoginEmailEvent carries the email, password and message, so
                    // a subscriber that registers later still receives it. On any other page the
                    // message is only shown.
                    if (20008 == result.httpStatus) {
                        ViewPager viewPager = (ViewPager) getHostActivity().findViewById(R.id.vp_login);
                        if (viewPager != null && viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(1);
                            EventBus.getDefault().postSticky(new LoginEmailEvent(email, pwd, result.extraInfo));
                        } else {
                            showError(result.extraInfo);
                        }
                    } else {
                        showError(result.extraInfo);
                    }
                    GaEventTracker.trackSignInFail();
                    EventTracker.logLoginEvent("SignInFail", result.extraInfo, "email");
                    loader.dismiss();
                }
            }
        });
    }

    /**
     * Protected so subclasses can replace the plain long toast used for email login errors.
     */
    protected void showError(String extraInfo) {
        ToastUtils.showLongToastApp(extraInfo);
    }

    /**
     * Shared server login for Facebook, Google, VK and Huawei: loginType selects the tracking
     * events and the bind-email redirects on failure.
     */
    protected void loginWithThirdParty(final String token, final String userId, final String email,
                                       final String username, final String avatar, final String loginType) {
        this.loader.show();
        final String userName;
        UserBean user;
        user = new UserBean();
        user.loginType = loginType;
        // A missing display name falls back to the text before the first "@" of the email. For
        // example, with the "@" at index 4 the name is the first four characters; with no "@" the
        // empty name is kept.
        if (TextUtils.isEmpty(username) && email != null && email.contains("@")) {
            userName = email.substring(0, email.indexOf("@"));
        } else {
            userName = username;
        }
        user.customers_name = userName;
        user.customers_email = email;
        user.loginUserToken = token;
        user.avatar_url = avatar;
        ApiRequests.thirdPartyLogin(this.context, token, userId, email, avatar, userName,
                loginType, false, new RequestCallback<String>() {
                    @Override
                    public void onStart(ApiResult result) {
                    }

                    @Override
                    public void onSuccess(String s, ApiResult result) {
                        user.isLogin = true;
                        user.lastTimeLogin = System.currentTimeMillis();
                        UserPrefs userPrefs = new UserPrefs(context);
                        userPrefs.saveUser(user);
                        // Stays false if parsing fails, for example when "result" is missing and
                        // optJSONObject throws a NullPointerException caught below, so the session
                        // is then stored as not registered.
                        boolean registered = false;
                        try {
                            JSONObject jsonData = new JSONObject(result.tip);
                            JSONObject jsonResult = jsonData.optJSONObject("result");
                            JSONObject jsonCustomerInfo = jsonResult.optJSONObject("customerInfo");
                            if (jsonCustomerInfo != null) {
                                int is_dropship = jsonCustomerInfo.optInt("is_dropship");
                                int is_wholesale = jsonCustomerInfo.optInt("is_wholesale");
                                user.is_dropship = is_dropship;
                                user.is_wholesale = is_wholesale;
                            }
                            registered = jsonResult.optBoolean("isRegister");
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }
                        LoginUnit loginUnit = LoginManager2.getInstance().getLoginUnit();
                        if (loginUnit != null) {
                            if (loginUnit.sessionInfo == null) {
                                loginUnit.sessionInfo = new SessionInfo();
                            }
                            loginUnit.sessionInfo.response = result.tip;
                            loginUnit.sessionInfo.user = user;
                            loginUnit.sessionInfo.isRegister = registered;
                            loginUnit.save();
                        }
                        LoginManager2.getInstance().reset();
                        // Each known provider has its own success event; any other loginType skips
                        // this step but still loads the account.
                        if ("facebook".equals(loginType)) {
                            GaEventTracker.trackFbSignInSuccess();
                        } else if ("google".equals(loginType)) {
                            GaEventTracker.trackGoogleSignInSuccess();
                        } else if ("vk".equals(loginType)) {
                            GaEventTracker.trackVkSignInSuccess();
                        } else if ("huawei".equals(loginType)) {
                            GaEventTracker.trackHwSignInSuccess();
                        }
                        loadAccountInfo(true);
                        AnalyticsDispatcher.logDebugStatus(context, loginType);
                        EventTracker.logLoginEvent("ThirdPartSignInSuccess", "", loginType);
                    }

                    @Override
                    public void onFailure(ApiResult result, Throwable throwable) {
                        boolean shouldAppendLoginEvent = true;
                        // A Facebook failure logs out of the Facebook SDK, so the next tap starts
                        // a new authorization instead of reusing the token.
                        if (loginType.equals("facebook")) {
                            LoginManager.getInstance().logOut();
                        }
                        String huaweiEvent = "";
                        boolean needEmail = false;
                        boolean needPass = false;
                        try {
                            // With a null result or a non-JSON tip this throws, and the catch
                            // leaves huaweiEvent empty and both flags false.
                            JSONObject jsonObject = new JSONObject(result.tip);
                            JSONObject jsonResult = jsonObject.optJSONObject("result");
                            if (jsonResult != null) {
                                huaweiEvent = jsonResult.optString("huawei_event");
                                if ("needEmail".equals(huaweiEvent)) {
                                    needEmail = true;
                                } else if ("needPassword".equals(huaweiEvent)) {
                                    needPass = true;
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }

                        // For Facebook and VK, status 20002 opens ResetEmailActivity with the
                        // provider's bind info; for Huawei the "needEmail" event does. Each of
                        // these skips the failure event, though the toast below still runs.
                        if ("facebook".equals(loginType)) {
                            GaEventTracker.trackFbSignInFailed();
                            if (result != null && 20002 == result.httpStatus) {
                                shouldAppendLoginEvent = false;
                                ResetEmailActivity.startWithBindInfo(context, token, userId, username, avatar,
                                        loginType, true, toActivity);
                            }
                        } else if ("google".equals(loginType)) {
                            GaEventTracker.trackGoogleSignInFail();
                        } else if ("vk".equals(loginType)) {
                            GaEventTracker.trackVkSignInFail();
                            if (result != null && 20002 == result.httpStatus) {
                                shouldAppendLoginEvent = false;
                                ResetEmailActivity.startWithBindInfo(context, token, userId, username, avatar,
                                        loginType, true, toActivity);
                            }
                        } else if ("huawei".equals(loginType)) {
                            GaEventTracker.trackVkSignInFail();
                            if (needEmail) {
                                shouldAppendLoginEvent = false;
                                ResetEmailActivity.startWithBindInfo(context, token, userId, username, avatar,
                                        loginType, true, toActivity);
                            }
                        }
                        // A null result gets the generic failure toast; its extraInfo is read only
                        // after this check.
                        if (result == null) {
                            ToastUtils.showLongToastApp(getString(R.string.sign_fail));
                            loader.dismiss();
                            return;
                        }
                        if (shouldAppendLoginEvent) {
                            EventTracker.logLoginEvent("ThirdPartSignInFail", result.extraInfo, loginType);
                        }
                        ToastUtils.showLongToastApp(result.extraInfo);
                        loader.dismiss();
                    }
                });
    }

    /**
     * Fetches the account center after any login and completes the sign-in: it saves the merged
     * profile, refreshes push and notification state, opens toActivity if set, posts
     * LoginSuccessEvent and UserInfoChangedEvent, and finishes the host activity with RESULT_OK.
     */
    protected void loadAccountInfo(final boolean isSignIn) {
        loader.show();
        ApiRequests.getAccountCenterDefault(context, new RequestCallback<AccountBean>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(AccountBean accountBean, ApiResult result) {
                // isSignIn chooses the short sign-in toast or the long sign-up toast.
                if (isSignIn) {
                    ToastUtils.showShortToast(getString(R.string.sign_in_success));
                } else {
                    ToastUtils.showLongToastApp(getString(R.string.sign_up_success));
                }
                UserPrefs userPrefs = new UserPrefs(context);
                UserBean userBean = userPrefs.loadUser();
                // Status 20002 marks the stored user as having a temporary email before the server
                // data is copied in. After saving, it opens ResetEmailActivity with the login type
                // read from preferences.
                if (result.httpStatus == 20002) {
                    userBean.customers_temp_email = 1;
                }
                accountBean.copyToUserBean(userBean);
                userPrefs.saveUser(userBean);
                userPrefs.commit();
                if (result.httpStatus == 20002) {
                    UserPrefs userPrefs2 = new UserPrefs(context);
                    String account_type = userPrefs2.getString("user_login_type");
                    ResetEmailActivity.startWithType(context, account_type);
                }
                Analytics.flush();
                PushHelper2.uploadDeviceTags(context);
                NotificationHelper.fetchNotificationSettings(false);
                PushHelper2.updateOnesignalPlayerId(context);
                // toActivity is a class name in this app's package, started without extras
                // alongside finishing the login screen.
                if (!TextUtils.isEmpty(toActivity)) {
                    Intent intent = new Intent();
                    intent.setClassName(context, toActivity);
                    context.startActivity(intent);
                }
                if (hasAccountEmarsys(accountBean))
                    PushHelper.getInstance().bindPushContact(accountBean.emarsysData.keyId, accountBean.emarsysData.keyValue, () -> {
                        AppState.getInstance().needsUpdate = true;
                    });

                // AppState reloads the user only after the profile has been saved and committed
                // above, then the events tell other screens the login changed.
                AppState.getInstance().loadUser();
                EventBus.getDefault().post(new LoginSuccessEvent());
                EventBus.getDefault().post(new UserInfoChangedEvent());

                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            private boolean hasAccountEmarsys(AccountBean accountBean) {
                // Binding needs both push data and a non-zero keyId, a stricter check than the
                // email path's hasLoginEmarsys.
                return accountBean.emarsysData != null && accountBean.emarsysData.keyId != 0;
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    private void saveGender(String gender) {
        if ("m".equals(gender)) {
            AppState.getInstance().setBannerType("2");
        } else if ("f".equals(gender)) {
            AppState.getInstance().setBannerType("1");
        }
    }

    @Override
    public void onDestroy() {
        accessTokenTracker.stopTracking();
        UserPrefs userPrefs = new UserPrefs(context);
        UserBean userBean = userPrefs.loadUser();
        LoginUnit loginUnit = LoginManager2.getInstance().getLoginUnit();
        // Leaving the screen without a logged-in user clears the pending login unit, so an
        // unfinished session is not kept.
        if (!userBean.isLoginIn() && loginUnit != null) {
            loginUnit.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int loginType, SocialLoginResult result) {
        // Only social login type 4 is handled; its success is sent to loginWithThirdParty as a
        // "huawei" login with only the token filled in.
        if (loginType == 4) {
            loginWithThirdParty(result.getToken(), "", "", "", "", "huawei");
            Logger.info(BaseLoginFragment.class.getSimpleName(), "huawei Suucess");
        }
    }

    @Override
    public void onLoginError(int loginType, SocialLoginError error) {
        if (loginType == 4) {
            Toast.makeText(getHostActivity(), "login huawei fail" + error.getMessage(), Toast.LENGTH_SHORT).show();
            Logger.info(BaseLoginFragment.class.getSimpleName(), "huaweiError: " + error.toString());
        }
    }

    @Override
    public void onLoginCancel(int loginType) {
    }

    public void loginWithVk() {
        // Uses the scopes array below; VK results are not routed through this fragment's
        // onActivityResult branches.
        VKSdk.login(activity, vkScopes);
    }

    /**
     * Instance field initialized at construction, so it is already set whenever loginWithVk runs,
     * even though it is declared after it.
     */
    private String[] vkScopes = new String[]{"friends", "wall", "photos", "messages", "docs"};
}
