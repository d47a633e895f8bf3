/*
 * Runs a sign-in through the HMS account SDK and reports the outcome to the listeners kept by
 * SocialLoginBase. release starts the sign-in intent under request code 1002, from the attached
 * activity or else from the attached fragment. The host must pass the result to onActivityResult,
 * which turns it into a SocialLoginResult, a cancellation or a SocialLoginError.
 */
package social.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import connection.HuaweiBridge;

/**
 * 华为登录
 */
public class HuaweiLogin extends SocialLoginBase implements HuaweiBridge {

    private int loginMode = 1;

    public HuaweiLogin() {
        // This request code is handed to every listener callback, so listeners can tell this login
        // apart from others.
        super.requestCode = 4;
    }

    @Override
    public void release() {
        AccountAuthParams authParams = createParams();
        // The activity is used when both are attached. When neither is attached, nothing is
        // started and no listener is told.
        if (getActivity() != null) {
            Activity activity = getActivity();
            AccountAuthService authService = AccountAuthManager.getService(activity, authParams, loginMode);
            activity.startActivityForResult(authService.getSignInIntent(), 1002);
        } else if (getFragment() != null) {
            Fragment fragment = getFragment();
            // Without fragment.getActivity() the service cannot be built, so listeners get error 40 instead.
            if (fragment.getActivity() != null) {
                AccountAuthService authService = AccountAuthManager.getService(fragment.getActivity(), authParams, loginMode);
                fragment.startActivityForResult(
                        authService.getSignInIntent(),
                        1002
                );
            } else {
                notifyError(new SocialLoginError(40));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == 1002) {
            Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
            if (task.isSuccessful()) {
                AuthAccount result = task.getResult();
                SocialLoginResult<AuthAccount> loginResult = new SocialLoginResult<>(result);
                loginResult.setAvatar(result.getAvatarUriString());
                loginResult.setEmail(result.getEmail());
                loginResult.setName(result.getDisplayName());
                // The token field carries the authorization code that createParams asks for.
                loginResult.setToken(result.getAuthorizationCode());
                // The account flag is stored as a string by concatenation.
                loginResult.putOtherParam("AccountFlag", result.getAccountFlag() + "");
                notifySuccess(loginResult);
            } else if (!task.isCanceled()) {
                SocialLoginError error = new SocialLoginError(41);
                Exception exception = task.getException();
                // 如果用户取消了华为sdk的弹出框，走这里的逻辑
                if (exception instanceof ApiException && ((ApiException) exception).getStatusCode() == 2012) {
                    notifyCanceled();
                    return;
                } else if (exception != null) {
                    error.setThrowable(exception);
                    error.setMessage(exception.toString());
                }
                notifyError(error);
            } else {
                notifyCanceled();
            }
        }
    }

    /**
     * Asks for id, profile, email, mobile number, uid and an authorization code on top of the
     * default sign-in parameters.
     */
    private AccountAuthParams createParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setId()
                .setProfile()
                .setEmail()
                .setMobileNumber()
                .setUid()
                .setAuthorizationCode()
                .createParams();
    }

}
