/*
 * Signs a user in with a token from an external login provider, then closes the sign-in screen.
 * loginWithThirdParty shows the progress view and sends the credentials to the server. On success
 * it stores the user, fills the shared login unit's session info, logs analytics and calls
 * refreshAccountInfo. That second request merges the account data into the stored user, sets up
 * push, opens the optional redirect target, finishes the host activity and posts the login events.
 * setHostActivityAndTarget must be called before a login succeeds, since the account step finishes
 * hostActivity without a null check.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import renveno.ghms.gms.kit.push.model.EmarsysData;
import renveno.ghms.util.PushHelper;

import com.facebook.login.LoginManager;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.UserBean;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import app.model.holder.ThirdPartySignedInEvent;
import event.LoginSuccessEvent;
import app.model.holder.RefreshEvent;
import app.util.EventTracker;
import app.util.ToastUtils;

import apiresult.ApiResult;
import callback.RequestCallback;

import login.LoginManager2;
import login.LoginUnit;
import app.login.session.SessionInfo;

import app.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coordinates login using third-party authentication platforms.
 */
public class ThirdPartyLoginHelper {

    private Activity hostActivity;
    /**
     * While this stays empty, no redirect activity is started after login.
     */
    private String redirectClassName = "";
    private Context context;
    /**
     * The view is shown when a login starts and dismissed either by the login failure handler or
     * when the account request starts.
     */
    private ProgressDialogHelper loginView;
    /**
     * When true, a RefreshEvent is posted along with the login events.
     */
    private boolean sendLoginEvent;
    private LoginErrorListener errorListener;

    public ThirdPartyLoginHelper(Context context, ProgressDialogHelper loginView) {
        this.loginView = loginView;
        this.context = context;
    }

    public void loginWithThirdParty(final String loginUserToken, String idToken, String email, String name, String avatarUrl, final String loginType, boolean isVip) {
        loginView.show();
        final UserBean user = new UserBean();
        user.loginType = loginType;

        // With no name given, the part of the email before @ is used, so an email whose local part
        // is ann gives the name ann. email must be non-null, since contains is called on it.
        if (TextUtils.isEmpty(name) && email.contains("@")) {
            name = email.substring(0, email.indexOf("@"));
        }
        user.customers_name = name;
        user.customers_email = email;
        user.loginUserToken = loginUserToken;
        user.avatar_url = avatarUrl;

        ApiRequests.thirdPartyLogin(context, loginUserToken, idToken, email, avatarUrl, name, loginType, isVip, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {}

            @Override
            public void onSuccess(String jsonResponse, ApiResult apiResult) {
                user.isLogin = true;
                user.lastTimeLogin = System.currentTimeMillis();
                new UserPrefs(context).saveUser(user);

                boolean isRegister;
                try {
                    // The response tip is parsed for result.customerInfo and result.isRegister. If
                    // tip is not valid JSON, isRegister falls back to false and the dropship and
                    // wholesale flags stay unset.
                    JSONObject result = new JSONObject(apiResult.tip).optJSONObject("result");
                    JSONObject customerInfo = result.optJSONObject("customerInfo");
                    if (customerInfo != null) {
                        user.is_dropship = customerInfo.optInt("is_dropship");
                        user.is_wholesale = customerInfo.optInt("is_wholesale");
                    }

                    isRegister = result.optBoolean("isRegister");
                } catch (JSONException e) {
                    Logger.error(e.toString());
                    isRegister = false;
                }

                // The session info is filled and notified only when a login unit exists. reset()
                // runs either way.
                LoginUnit loginUnit = LoginManager2.getInstance().getLoginUnit();
                if (loginUnit != null) {
                    if (loginUnit.sessionInfo == null) {
                        loginUnit.sessionInfo = new SessionInfo();
                    }
                    loginUnit.sessionInfo.response = apiResult.tip;
                    loginUnit.sessionInfo.user = user;
                    loginUnit.sessionInfo.isRegister = isRegister;

                    loginUnit.save();
                }

                LoginManager2.getInstance().reset();

                // Only the four known login types send a provider-specific success event. Any
                // other type skips it.
                if ("facebook".equals(loginType)) {
                    GaEventTracker.trackFbSignInSuccess();

                } else if ("google".equals(loginType)) {
                    GaEventTracker.trackGoogleSignInSuccess();

                } else if ("vk".equals(loginType)) {
                    GaEventTracker.trackVkSignInSuccess();

                } else if ("huawei".equals(loginType)) {
                    GaEventTracker.trackHwSignInSuccess();
                }

                // Passing true selects the sign-in toast in refreshAccountInfo. The progress view
                // stays up until that request starts.
                refreshAccountInfo(true);
                AnalyticsDispatcher.logDebugStatus(context, loginType);
                EventTracker.logLoginEvent("ThirdPartSignInSuccess", "", loginType);
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable error) {
                //login failure
                if (loginType.equals("facebook")) {
                    LoginManager.getInstance().logOut();
                }

                // This is set when the server's result names needEmail or needPassword in its
                // event field. In that case the failure analytics event is not logged, though the
                // toast and dismissal still happen. A response that cannot be parsed leaves it
                // false.
                boolean collectInfo = false;
                try {
                    JSONObject result = new JSONObject(apiResult.tip).optJSONObject("result");
                    if (result != null) {
                        String errorCode = result.optString("huawei_event");
                        if ("needEmail".equals(errorCode) || "needPassword".equals(errorCode)) {
                            collectInfo = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }

                if ("facebook".equals(loginType)) {
                    GaEventTracker.trackFbSignInFailed();

                } else if ("google".equals(loginType)) {
                    GaEventTracker.trackGoogleSignInFail();

                } else if ("vk".equals(loginType)) {
                    GaEventTracker.trackVkSignInFail();
                } else if ("huawei".equals(loginType)) {
                    GaEventTracker.trackVkSignInFail();
                    // Only this last branch notifies errorListener, passing the raw response tip.
                    if (errorListener != null) {
                        errorListener.onLoginError(apiResult.tip);
                    }
                }
                if (!collectInfo) {
                    EventTracker.logLoginEvent("ThirdPartSignInFail", apiResult.extraInfo, loginType);
                }
                String msg = apiResult.extraInfo;
                // Every failure shows the server's extraInfo message and dismisses the progress
                // view, and the host activity stays open.
                ToastUtils.showLongToastApp(msg);

                loginView.dismiss();
            }
        });
    }

    public void setHostActivityAndTarget(Activity hostActivity, String aJumpClassName) {
        this.hostActivity = hostActivity;
        this.redirectClassName = aJumpClassName;
    }

    private boolean hasPushContact(AccountBean accountBean) {
        EmarsysData emarsysData = accountBean.emarsysData;
        // A contact counts only when the account's push data is present with a non-zero keyId.
        return emarsysData != null && emarsysData.keyId != 0;
    }

    /**
     * closeOnSuccess picks the sign-in toast when true and the sign-up toast when false. Nothing
     * else in this method reads it.
     */
    protected void refreshAccountInfo(boolean closeOnSuccess) {
        ApiRequests.getAccountCenterDefault(context, new RequestCallback<AccountBean>() {
            @Override
            public void onStart(ApiResult result) {
                loginView.dismiss();
            }

            @Override
            public void onSuccess(AccountBean accountBean, ApiResult apiResult) {
                if (closeOnSuccess) {
                    ToastUtils.showShortToast(context.getString(R.string.sign_in_success));
                } else {
                    ToastUtils.showLongToastApp(context.getString(R.string.sign_up_success));
                }
                UserPrefs prefs = new UserPrefs(context);
                UserBean user = prefs.loadUser();
                // Status 20002 marks the stored user as having a temporary email before the
                // account fields are merged, and later opens ResetEmailActivity with the stored
                // login type.
                if (apiResult.httpStatus == 20002) {
                    user.customers_temp_email = 1;
                }

                accountBean.copyToUserBean(user);
                prefs.saveUser(user);

                if (apiResult.httpStatus == 20002) {
                    ResetEmailActivity.startWithType(context, new UserPrefs(context).getString("user_login_type"));
                }
                PushHelper2.uploadDeviceTags(context);

                // Push binding happens only when the account carries a contact key. Its callback
                // sets AppState.needsUpdate through markNeedsUpdate.
                if (hasPushContact(accountBean)) {
                    PushHelper.getInstance().bindPushContact(accountBean.emarsysData.keyId, accountBean.emarsysData.keyValue, () -> markNeedsUpdate());
                }

                NotificationHelper.fetchNotificationSettings(false);
                PushHelper2.updateOnesignalPlayerId(context);

                // The redirect target is started from context before the host activity is finished
                // below.
                if (!TextUtils.isEmpty(redirectClassName)) {
                    Intent intent = new Intent();
                    intent.setClassName(context, redirectClassName);
                    context.startActivity(intent);
                }

                Intent intent = new Intent();
                // hostActivity must have been set through setHostActivityAndTarget. It receives
                // RESULT_OK with an empty intent and is then finished.
                hostActivity.setResult(Activity.RESULT_OK, intent);
                hostActivity.finish();
                AppState.getInstance().loadUser();

                // LoginSuccessEvent and ThirdPartySignedInEvent are posted on every account
                // success, and RefreshEvent only after setSendLoginEvent(true).
                EventBus.getDefault().post(new LoginSuccessEvent());
                EventBus.getDefault().post(new ThirdPartySignedInEvent());
                if (sendLoginEvent) {
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }

            private static void markNeedsUpdate() {
                AppState.getInstance().needsUpdate = true;
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable error) {
                // On failure only a toast is shown. The user stays saved as logged in from the
                // login step and the host activity is not finished.
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }
        });
    }


    public void setSendLoginEvent(boolean sendLoginEvent) {
        this.sendLoginEvent = sendLoginEvent;
    }

    /**
     * Receives the raw response tip when a login of the last recognised type fails.
     */
    public interface LoginErrorListener {
        void onLoginError(String errorInfo);
    }

    public void setErrorListener(LoginErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
