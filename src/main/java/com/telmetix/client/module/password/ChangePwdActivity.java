/*
 * Lets the user set a new password in one of two modes chosen from the launching intent: change
 * mode asks for the old password, while reset mode carries a token that is first checked with the
 * server. init picks the mode, hides the old-password row in reset mode and, when a token is
 * present, calls checkResetLink to show either the form or the expired view. A save tap goes
 * through onClick to validateInputs and then to submitChangePassword or submitResetPassword, which
 * all read the same trimmed fields. The view fields are filled in initListeners, so it must run
 * after initViews and before initData and init.
 */
package com.telmetix.client.module.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.PersonInfoBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.api.ApiRequests;
import app.util.ToastUtils;

import apiresult.ApiResult;

import callback.RequestCallback;

public class ChangePwdActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvSave;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    /**
     * Token read in init from the "encrypt" extra. Null or empty means change mode; onClick and
     * validateInputs test this field again rather than the visible layout.
     */
    private String encrypt;
    private LinearLayout layoutOldPwd;
    private View layoutExpired;
    private View layoutPassword;

    /**
     * Each input has an underline and an error text. Enabling the underline marks that field as in
     * error, and init starts all three disabled.
     */
    private View lineOldPw;
    private View lineNewPw;
    private View lineNewPwAgain;
    private AppCompatTextView tvOldPwError;
    private AppCompatTextView tvNewPwError;
    private AppCompatTextView tvNewPwErrorAgain;

    /**
     * On failure the form is swapped for the expired view, so a dead link never reaches
     * submitResetPassword. onStart, which comes last, dismisses the dialog on both outcomes.
     */
    private void checkResetLink(String encrypt) {
        mDialogHelper.show();
        ApiRequests.checkEncryptKey(mContext, encrypt, new RequestCallback<String>() {

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                // The server's extraInfo text is toasted before the form is swapped out.
                ToastUtils.showShortToast(result.extraInfo);
                layoutPassword.setVisibility(View.GONE);
                layoutExpired.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String info, ApiResult result) {
                layoutPassword.setVisibility(View.VISIBLE);
                layoutExpired.setVisibility(View.GONE);
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }
        });
    }

    /**
     * 输入验证
     * return false 错误
     */
    private boolean validateInputs() {
        // Checks run top to bottom and stop at the first failure, hiding each passed field's error
        // along the way. For example, with the old password filled and the new one blank, the old
        // error is cleared, the new error shows and takes focus, and the confirm field is not
        // touched.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String newPwdAgain = etNewPwdAgain.getText().toString().trim();

        // The old password is required only in change mode, because reset mode hides that row and
        // submits without it.
        if (TextUtils.isEmpty(encrypt)) {
            if (TextUtils.isEmpty(oldPwd)) {
                tvOldPwError.setText(getString(R.string.update_password_exist));
                tvOldPwError.setVisibility(View.VISIBLE);
                lineOldPw.setEnabled(true);
                etOldPwd.requestFocus();
                return false;
            } else {
                tvOldPwError.setVisibility(View.GONE);
                lineOldPw.setEnabled(false);
            }
        }

        if (TextUtils.isEmpty(newPwd)) {
            tvNewPwError.setText(getString(R.string.update_password_input_password));
            tvNewPwError.setVisibility(View.VISIBLE);
            lineNewPw.setEnabled(true);
            etNewPwd.requestFocus();
            return false;
        } else {
            tvNewPwError.setVisibility(View.GONE);
            lineNewPw.setEnabled(false);
        }

        if (TextUtils.isEmpty(newPwdAgain)) {
            tvNewPwErrorAgain.setText(getString(R.string.update_password_input_password_again));
            tvNewPwErrorAgain.setVisibility(View.VISIBLE);
            lineNewPwAgain.setEnabled(true);
            etNewPwdAgain.requestFocus();
            return false;
        } else {
            tvNewPwErrorAgain.setVisibility(View.GONE);
            lineNewPwAgain.setEnabled(false);
        }

        // The comparison is on trimmed text, so " abc" and "abc" count as equal, while "abc" and
        // "abd" show the mismatch message on the confirm field.
        if (!newPwd.equals(newPwdAgain)) {
            tvNewPwErrorAgain.setText(getString(R.string.update_password_two_password_unequal));
            tvNewPwErrorAgain.setVisibility(View.VISIBLE);
            lineNewPwAgain.setEnabled(true);
            etNewPwdAgain.requestFocus();
            return false;
        } else {
            tvNewPwErrorAgain.setVisibility(View.GONE);
            lineNewPwAgain.setEnabled(false);
        }

        return true;
    }


    /**
     * 修改密码提交
     */
    private void submitChangePassword() {
        mDialogHelper.show();
        // The fields are read and trimmed here in the same way as in validateInputs, so the values
        // sent are the ones that passed.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String newPwdAgain = etNewPwdAgain.getText().toString().trim();

        // On failure the server's extraInfo is toasted and the form stays open for another try. On
        // success the screen just closes. The loading dialog is dismissed from onStart.
        ApiRequests.updatePassword(mContext, oldPwd, newPwd, newPwdAgain, new RequestCallback<String>() {

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                ToastUtils.showShortToast(result.extraInfo);
            }

            @Override
            public void onSuccess(String info, ApiResult result) {
                finish();
            }
        });
    }

    /**
     * 重置密码链接，提交重置密码
     */
    private void submitResetPassword(String encrypt) {
        mDialogHelper.show();
        String newPwd = etNewPwd.getText().toString().trim();
        String newPwdAgain = etNewPwdAgain.getText().toString().trim();

        // Only the token and the two new-password values are sent, and the old-password field is
        // ignored. On success the user is taken to LoginActivity and this screen closes.
        ApiRequests.resetPassword(mContext, encrypt, newPwd, newPwdAgain, new RequestCallback<String>() {

            @Override
            public void onSuccess(String info, ApiResult result) {
                ToastUtils.showShortToast(getString(R.string.update_password_success));
                LoginActivity.launch(mContext);
                finish();
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                ToastUtils.showShortToast(result.extraInfo);
            }
        });
    }

    @Override
    protected void initData() {
        // Navigation closes the screen without saving, and the click is still tracked after
        // finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackClick(view);
            }
        });
        // Save clicks are routed to this activity's onClick.
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        layoutOldPwd = findViewById(R.id.layout_old_pwd);
        tvSave = findViewById(R.id.tvSave);
        etOldPwd = findViewById(R.id.etOldpwd);
        etNewPwd = findViewById(R.id.etNewpwd);
        etNewPwdAgain = findViewById(R.id.etNewpwd2);
        layoutPassword = findViewById(R.id.layoutPassword);
        layoutExpired = findViewById(R.id.layoutExpired);

        lineOldPw = findViewById(R.id.line_old_pw);
        lineNewPw = findViewById(R.id.line_new_pw);
        lineNewPwAgain = findViewById(R.id.line_new_pw_again);
        tvOldPwError = findViewById(R.id.tv_old_pw_error);
        tvNewPwError = findViewById(R.id.tv_new_pw_error);
        tvNewPwErrorAgain = findViewById(R.id.tv_new_pw_error_again);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Example: when launched with an "encrypt" extra, the old-password row is hidden, the
        // reset title is set and the token is checked. Without the extra, the change title is
        // shown and no server call is made here.
        encrypt = getIntent().getStringExtra("encrypt");
        layoutExpired.setVisibility(View.GONE);
        if (TextUtils.isEmpty(encrypt)) {
            layoutOldPwd.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getString(R.string.title_change_password));
        } else {
            layoutOldPwd.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.title_reset_password));
            checkResetLink(encrypt);
        }

        lineOldPw.setEnabled(false);
        lineNewPw.setEnabled(false);
        lineNewPwAgain.setEnabled(false);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // super.onClick runs first. If isClickable is false afterwards, the click is only tracked
        // and nothing else happens.
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackClick(v);
            return;
        }

        // A failed validation leaves the inline error showing and sends nothing. The mode is
        // chosen from encrypt, the same test that init uses.
        if (v.getId() == R.id.tvSave) {
            if (validateInputs()) {
                if (TextUtils.isEmpty(encrypt)) {
                    submitChangePassword();
                } else {
                    submitResetPassword(encrypt);
                }
            }
        }
        // Every path through this method ends with the click being tracked.
        ClickTracker.trackClick(v);
    }

    @Override
    protected void initViews() {
        // The layout must be set here before initListeners looks up its views.
        setContentView(R.layout.activity_changepwd);
    }

}
