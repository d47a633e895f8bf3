/*
 * Lets the user set or change an account email address, in one of two modes chosen by the
 * bindEmail extra. In bind mode init creates a ThirdPartyLoginHelper, and the confirmed address
 * goes out through loginWithThirdParty together with the token and profile extras. If the server's
 * error reply asks for a password, bindCallback reveals the password field and the forgot-password
 * link. In the other mode, confirming calls the edit-email request directly. The set button checks
 * the inputs and then asks for confirmation in a dialog that quotes the typed address. Back and
 * toolbar navigation open a leave dialog whose cancel button marks the stored user as logged out.
 * A delivered ChangeEmailEvent closes the screen with RESULT_OK.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.feed.ThirdPartyLoginHelper;
import app.model.holder.ChangeEmailEvent;
import app.model.holder.EmailResetEvent;
import app.picker.MailSuggestAdapter;
import app.tracking2.Analytics;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.PersonInfoBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ResetEmailActivity extends BaseActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    private View passwordLayout;

    /**
     * Sent as the bind type to loginWithThirdParty, or as the type argument of editEmail in change
     * mode.
     */
    private String type;
    private String token;
    /**
     * Selects the mode. startWithType never sets it, so that entry point always reaches change
     * mode through the false default.
     */
    private boolean bindEmail;
    /**
     * Read from the "toActivity" extra and handed to the helper as its target.
     */
    private String typeKey;

    private AutoCompleteTextView emailInput;
    private EditText passwordInput;

    /**
     * Holds the third-party open id from the "id" extra. bindEmailWithPassword sends it when the
     * password field is hidden.
     */
    private String userId;
    private String userName;
    private String avatar;

    private TextView setEmailButton;
    private TextView warnText;
    private TextView forgetPasswordText;

    /**
     * Both dialogs are built on first use and then reused.
     */
    private AlertDialog cancelDialog;
    private AlertDialog confirmDialog;

    private ThirdPartyLoginHelper bindPresenter;

    /**
     * Parses the error response as JSON and acts only when result's event field equals
     * "needPassword". A missing result, "needEmail" or any other value leaves the screen
     * unchanged, and parse errors are only logged. Revealing the password field changes
     * checkInputs and bindEmailWithPassword, because both branch on its visibility.
     */
    private ThirdPartyLoginHelper.LoginErrorListener bindCallback = new ThirdPartyLoginHelper.LoginErrorListener() {
        @Override
        public void onLoginError(String response) {
            try {
                JSONObject body = new JSONObject(response);
                JSONObject result = body.optJSONObject("result");
                if (result != null) {
                    String event = result.optString("huawei_event");
                    if (!"needEmail".equals(event)) {
                        if ("needPassword".equals(event)) {
                            passwordLayout.setVisibility(View.VISIBLE);
                            forgetPasswordText.setVisibility(View.VISIBLE);
                            String message = result.optString("message");
                            // The server message replaces the warning text only when it is
                            // non-empty. Otherwise the existing warning stays.
                            if (!TextUtils.isEmpty(message)) {
                                warnText.setText(message);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        }
    };

    /**
     * Passes only the type, so the screen opens in change mode.
     */
    public static void startWithType(Context context, String type) {
        Intent intent = new Intent(context, ResetEmailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * hasEmail becomes the bindEmail mode flag, and openId is stored under "id", which init later
     * reads as userId.
     */
    public static void startWithBindInfo(Context context, String token, String openId,
                                         String name, String avatar, String bindType, boolean hasEmail, String jumpToActivity) {
        Intent intent = new Intent(context, ResetEmailActivity.class);
        intent.putExtra("type", bindType);
        intent.putExtra("bindEmail", hasEmail);
        intent.putExtra("token", token);
        intent.putExtra("id", openId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("toActivity", jumpToActivity);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reset_email);
    }

    @Override
    protected void initData() {
        // The activity itself is the click listener; onClick dispatches on the view id.
        setEmailButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // Safe to call here because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showCancelDialog();
                ClickTracker.trackViewClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_set_email));

        passwordLayout = findViewById(R.id.tilPassword);
        // Hidden at the start. Only bindCallback makes it visible, and that visibility is the flag
        // that decides whether a password is required and sent.
        passwordLayout.setVisibility(View.GONE);

        emailInput = (AutoCompleteTextView) findViewById(R.id.etLoginEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        setEmailButton = (TextView) findViewById(R.id.tvSetEmail);
        warnText = (TextView) findViewById(R.id.tvWarn);

        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordText.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        typeKey = getIntent().getStringExtra("toActivity");
        token = getIntent().getStringExtra("token");
        bindEmail = getIntent().getBooleanExtra("bindEmail", false);
        userId = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");

        // Domain suffixes offered as completions while the user types the address.
        ArrayList<String> autoAdaptList = new ArrayList<>();
        autoAdaptList.add("@gmail.com");
        autoAdaptList.add("@hotmail.com");
        autoAdaptList.add("@yahoo.com");
        autoAdaptList.add("@outlook.com");
        autoAdaptList.add("@hotmail.co.uk");
        autoAdaptList.add("@live.com");
        autoAdaptList.add("@aol.com");
        MailSuggestAdapter adapter = new MailSuggestAdapter(mContext, autoAdaptList);
        emailInput.setAdapter(adapter);
        // The helper exists only in bind mode; onConfirmBindClicked also checks it for null before
        // using it.
        if (bindEmail) {
            bindPresenter = new ThirdPartyLoginHelper(mContext, mDialogHelper);
            bindPresenter.setSendLoginEvent(bindEmail);
            bindPresenter.setHostActivityAndTarget(this, typeKey);
            bindPresenter.setErrorListener(bindCallback);
        }
        GaEventTracker.trackStartSetEmail();
    }

    private void showCancelDialog() {
        // The leave dialog's positive button only logs and dismisses, so the user stays. Its
        // negative button logs the user out and closes the screen.
        if (cancelDialog == null) {
            cancelDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.sign_bind_email_cancel_tip))
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onLeaveConfirmed(dialog, which))
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> onCancelBindClicked(dialog, which))
                    .create();
        }
        cancelDialog.show();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.sign_bind_email_confirm_tip) + emailInput.getText().toString() + "?")
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> onConfirmBindClicked(dialog, which))
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> onCancelDialogClicked(dialog, which))
                    .create();
        }
        // Set again on every show, because the builder's message captured only the address typed
        // when the dialog was first created.
        confirmDialog.setMessage(getString(R.string.sign_bind_email_confirm_tip) + emailInput.getText().toString() + "?");
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't close the screen directly; it always goes through the leave dialog.
        showCancelDialog();
    }

    /**
     * Returns false after a toast when the email is empty, or when the password field is visible
     * and the password is empty. There is no format check, so any non-empty text such as "abc"
     * passes.
     */
    private boolean checkInputs() {

        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            ToastUtils.showLongToastApp(getString(R.string.sign_change_email_empty));
            return false;
        }
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtils.showLongToastApp(getString(R.string.sign_email_password_empty));
                return false;
            }
        }
        return true;
    }

    private void bindEmailWithPassword() {
        // The progress dialog shown here isn't dismissed in this method; dismissing it is left to
        // the helper and its callbacks.
        mDialogHelper.show();
        String email = emailInput.getText().toString();
        String password;
        // A visible password field sends the password in place of the third-party id
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            password = passwordInput.getText().toString();
            bindPresenter.loginWithThirdParty(token, password, email, userName, avatar, type, bindEmail);
        } else {
            bindPresenter.loginWithThirdParty(token, userId, email, userName, avatar, type, bindEmail);
        }
    }


    private void changeEmail() {
        // Shown just before the request; onStart dismisses it as soon as the request begins.
        mDialogHelper.show();
        final String email = emailInput.getText().toString();

        // On success the new address is saved to local prefs before the toast and the EmailResetEvent
        // event, and then the screen closes. On failure the server's extraInfo is shown and the
        // screen stays open.
        ApiRequests.editEmail(mContext, type, email, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result, ApiResult original) {
                // save local user
                new UserPrefs(mContext).putString("user_email", email);

                ToastUtils.showLongToastApp(getString(R.string.sign_change_email_success));

                GaEventTracker.trackSetEmailSuccess();

                EventBus.getDefault().post(new EmailResetEvent());

                finish();
            }

            @Override
            public void onStart(ApiResult original) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult original, Throwable error) {
                ToastUtils.showLongToastApp(original.extraInfo);
            }
        });
    }

    @SensorsDataInstrumented
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        // Logs a fixed analytics event and only dismisses the dialog, so the user stays on the
        // screen.
        Analytics.createRequest("20189034819", getRouter()).put("category", "bindemail").setEventName("middle_androidbindEmailOk_button_200708").send();
        dialog.dismiss();
        ClickTracker.trackDialogClick(dialog, which);
    }

    @SensorsDataInstrumented
    private void onConfirmBindClicked(DialogInterface dialog, int which) {
        // Takes the bind path only when both the mode flag and the helper are present. Anything
        // else falls back to a plain email change.
        if (bindEmail && (bindPresenter != null)) {
            bindEmailWithPassword();
        } else {
            changeEmail();
        }

        // Dismissed after the request has been started, so the request carries on after the dialog
        // closes.
        dialog.dismiss();
        ClickTracker.trackDialogClick(dialog, which);
    }

    @SensorsDataInstrumented
    private void onCancelBindClicked(DialogInterface dialog, int which) {
        Analytics.createRequest("20189034950", getRouter()).put("category", "bindemail").setEventName("middle_androidbindEmailCancel_button_200708").send();
        // Loads the saved user, clears isLogin, saves it back and then closes the screen, so
        // cancelling here leaves the user logged out.
        UserPrefs mUserPrefs = new UserPrefs(mContext);
        UserBean userBean = mUserPrefs.loadUser();
        userBean.isLogin = false;
        mUserPrefs.saveUser(userBean);
        finish();
        ClickTracker.trackDialogClick(dialog, which);
    }

    @SensorsDataInstrumented
    private static void onCancelDialogClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClickTracker.trackDialogClick(dialog, which);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // super.onClick runs first. Ids that match neither case fall through and are still
        // reported by the click tracker.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSetEmail:
                // The confirm dialog opens only after validation passes; the request itself starts
                // from the dialog's positive button.
                if (checkInputs()) {
                    showConfirmDialog();
                }
                break;
            case R.id.tv_forget_password:
                // Pre-fills the password recovery screen with whatever is currently typed in the
                // email field.
                ForgetPwdActivity.start(mContext, emailInput.getText().toString());
                break;
        }
        ClickTracker.trackViewClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Events of any other type are ignored.
        if (event instanceof ChangeEmailEvent) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


}
