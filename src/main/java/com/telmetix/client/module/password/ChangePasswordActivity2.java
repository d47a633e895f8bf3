/*
 * Hosts the Flutter page at route "change-password" and answers its channel calls. Each call goes
 * to HandlerUtils.handleFlutterRequest together with a handler that returns null for every method
 * and an HTTP listener. When a request succeeds, the listener shows a toast and logs the user out.
 * logout clears the stored login, signs out of LoginManager2 and VK, reloads app state, posts
 * logout and user-info events, then opens the login screen and closes this one.
 */
package com.telmetix.client.module.password;

import android.os.Bundle;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.CustomFlutterActivity;
import com.telmetix.client.flutter.HandlerUtils;
import com.telmetix.client.flutter.handler.HandlerListener;
import com.telmetix.client.flutter.listener.HttpResultListener;
import com.telmetix.client.flutter.model.ChannelResult;
import com.telmetix.client.flutter.model.HttpArguments;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.vk.sdk.VKSdk;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.account.UserPrefs;
import app.config.AppState;
import app.model.holder.LogoutEvent;
import app.util.ToastUtils;
import event.UserInfoChangedEvent;
import login.LoginManager2;

public class ChangePasswordActivity2 extends CustomFlutterActivity {

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getRoutePath() {
        return "change-password";
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        super.onMethodCall(call, result);
        HandlerUtils.handleFlutterRequest(mContext,call, result, new HandlerListener() {
            @Override
            public ChannelResult handlerMyself(String method, Object body) {
                return null;
            }
        }, new HttpResultListener() {
            @Override
            public void success(HttpArguments arguments, Object result) {
                // Any successful HTTP reply from this page is treated as a changed password;
                // failures show nothing here.
                ToastUtils.showShortToast(getString(R.string.update_password_success));
                logout();
            }

            @Override
            public void fail(HttpArguments arguments, Object result) {
            }
        });
    }

    private void logout() {
        // The stored user is marked logged out and saved before AppState.loadUser runs further
        // down, so that reload happens after the saved user has changed.
        UserPrefs userStore = new UserPrefs(mContext);
        UserBean user = userStore.loadUser();
        user.isLogin = false;
        user.loginUserToken = "";
        userStore.saveUser(user);
        LoginManager2.getInstance().logout();

        // The VK logout only runs when a VK session exists.
        if (VKSdk.isLoggedIn()) {
            VKSdk.logout();
        }
        AppState.getInstance().loadUser();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoChangedEvent());
        // finish() comes last, after every other step that uses mContext.
        LoginActivity.launch(mContext);
        finish();
    }
}
