/*
 * Handles a forgotten password. The user enters an email and the code shown in a server-generated
 * image, and the request is sent together with the device id that was used to fetch that image.
 * init sets up email domain suggestions, fills in an email passed through start, and loads the
 * code image; tapping the image loads a new one. A send tap goes through onClick to
 * validateEmailInput and then submitForgetPassword, which shows the server's message and closes
 * the screen on success. A clear icon beside the email follows the field's text and focus.
 */
package com.telmetix.client.module.password;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.textfield.TextInputEditText;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.api.ApiRequests;
import app.config.AppState;
import app.config.ServerConfig;
import app.glide.GlideAccess;
import app.picker.MailSuggestAdapter;
import app.util.DeviceInfoUtil;
import app.util.StringUtils2;
import app.util.ToastUtils;

import apiresult.ApiResult;

import callback.RequestCallback;

import app.logging.Logger;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    private TextView tvSend;
    private AutoCompleteTextView etEmail;
    private TextInputEditText etVerifyCode;
    private AppCompatImageView ivVerifyCode;
    private AppCompatImageView ivEmailClear;
    private AppCompatTextView tvEmptyCode;
    /**
     * Underline under the code field. It is enabled while the empty-code error is showing.
     */
    private View lineCode;

    /**
     * 验证邮箱和验证码输入
     */
    private boolean validateEmailInput() {
        // The email and the code are trimmed here and at submit.
        String email = etEmail.getText().toString().trim();
        String code = etVerifyCode.getText().toString().trim();

        // 验证邮箱为空
        if (TextUtils.isEmpty(email)) {
            // Email problems are reported by toast, while a missing code gets the inline error. An
            // empty or malformed email returns before the code is checked.
            ToastUtils.showShortToast(getString(R.string.sign_email_address_empty));
            return false;
        } else if (!StringUtils2.isValidEmail(email)) {
            ToastUtils.showShortToast(getString(R.string.sign_email_address_format_wrong));
            return false;
        }

        // 验证码为空
        if (TextUtils.isEmpty(code)) {
            // With a valid email and a blank code, the inline error shows, focus moves to the code
            // field and the underline is enabled. Once the code is filled, the next check hides
            // them again.
            tvEmptyCode.setVisibility(View.VISIBLE);
            etVerifyCode.requestFocus();
            lineCode.setEnabled(true);
            return false;
        } else {
            tvEmptyCode.setVisibility(View.GONE);
            lineCode.setEnabled(false);
        }

        return true;
    }

    private void loadVerifyCode() {
        mDialogHelper.show();
        // The same AppState deviceUuid value is sent again as an argument to forgetPassword at
        // submit. Keep the two in step, or the code shown in the image may not match the one the
        // request is checked against.
        String url = ServerConfig.apiBaseUrl + "/api/account/code/?device_id="
                + AppState.getInstance().deviceUuid + "&zmkm=1";
        // Both listener methods return false, so Glide still puts the image or its failure state
        // into ivVerifyCode as usual. The methods only dismiss the dialog and, on failure, warn
        // about the network.
        GlideAccess.withContext(mContext).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                mDialogHelper.dismiss();
                ToastUtils.showShortToast(getString(R.string.settings_net_error));
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mDialogHelper.dismiss();
                return false;
            }
        }).placeholder(R.drawable.bg_skeleton).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivVerifyCode);
    }

    /**
     * 忘记密码提交
     */
    private void submitForgetPassword() {
        mDialogHelper.show();
        String email = etEmail.getText().toString().trim();

        // The code text is trimmed the same way as for validation.
        ApiRequests.forgetPassword(mContext, email, AppState.getInstance().deviceUuid, etVerifyCode.getText().toString().trim(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String str, ApiResult result) {
                try {
                    // The activity may have been closed while the request ran. In that case
                    // nothing is shown and finish is not called again.
                    if (!DeviceInfoUtil.isActivityAlive(ForgetPwdActivity.this)) {
                        return;
                    }

                    // The message comes from the "result" key of the JSON in result.tip, and a
                    // missing key gives an empty toast. If the text is not JSON, the error is only
                    // logged and the screen stays open.
                    JSONObject jo = new JSONObject(result.tip);
                    ToastUtils.showShortToast(jo.optString("result"));
                    finish();
                } catch (JSONException e) {
                    Logger.log(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                // On failure the server's extraInfo text is shown and the form stays filled for
                // another attempt.
                ToastUtils.showShortToast(result.extraInfo);
            }
        });
    }

    /**
     * Entry point for other screens. init prefills a non-empty email, while a null or empty one
     * leaves the field blank.
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        tvSend.setOnClickListener(this);
        ivVerifyCode.setOnClickListener(this);
        ivEmailClear.setOnClickListener(this);

        // The clear icon is shown whenever the email has text and hidden when it is empty,
        // including after the clear button's setText("").
        etEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivEmailClear.setVisibility(View.GONE);
                } else {
                    ivEmailClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // When the field loses focus, the icon is hidden even if text is present. When focus
        // returns, the icon comes back only if there is text.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (etEmail.getText().toString().length() != 0 && ivEmailClear.getVisibility() == View.GONE) {
                        ivEmailClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivEmailClear.getVisibility() == View.VISIBLE) {
                        ivEmailClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // The toolbar is kept in a local variable rather than a field. Its navigation button
        // closes the screen without sending anything.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_forgot_password));
        tvSend = findViewById(R.id.tvSend);
        etEmail = findViewById(R.id.et_forget_emial);
        etVerifyCode = findViewById(R.id.et_verify_code);
        ivVerifyCode = findViewById(R.id.iv_verify_code);
        tvEmptyCode = findViewById(R.id.tv_empty_code);
        lineCode = findViewById(R.id.line_code);
        ivEmailClear = findViewById(R.id.iv_email_clear);
    }

    @Override
    protected void init() {
        // The suggestions are domain suffixes passed to MailSuggestAdapter. A threshold of 1 makes
        // the drop-down appear after one typed character.
        ArrayList<String> suggest = new ArrayList<>();
        suggest.add("@gmail.com");
        suggest.add("@hotmail.com");
        suggest.add("@yahoo.com");
        suggest.add("@outlook.com");
        suggest.add("@hotmail.co.uk");
        suggest.add("@live.com");
        suggest.add("@aol.com");
        MailSuggestAdapter adapter = new MailSuggestAdapter(mContext, suggest);
        etEmail.setAdapter(adapter);
        etEmail.setThreshold(1);

        // The underline starts disabled, matching the hidden empty-code error.
        lineCode.setEnabled(false);
        // The email from start is used only when it is present and non-empty.
        if (getIntent() != null && getIntent().hasExtra("email")) {
            String email = getIntent().getStringExtra("email");
            if (!TextUtils.isEmpty(email)) {
                etEmail.setText(email);
                ivEmailClear.setVisibility(View.VISIBLE);
            }
        }
        // The code image is fetched once when the screen opens; later ones come only from taps on
        // the image.
        loadVerifyCode();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackClick(v);
            return;
        }

        // Three views share this handler: send validates and submits, the image reloads the code,
        // and the clear icon empties the email.
        final int viewId = v.getId();
        if (viewId == R.id.tvSend) {
            if (validateEmailInput()) {
                submitForgetPassword();
            }
        } else if (viewId == R.id.iv_verify_code) {
            loadVerifyCode();
        } else if (viewId == R.id.iv_email_clear) {
            // setText("") also triggers the text watcher, which hides the icon as well.
            etEmail.setText("");
            ivEmailClear.setVisibility(View.GONE);
        }
        ClickTracker.trackClick(v);
    }

    @Override
    protected void initViews() {
        // The layout must be set before initListeners looks up the toolbar and the fields.
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
