/*
 * Drives the email sign-up form: account, password and an optional image verification code, plus
 * three tick boxes for terms, privacy policy and a follow opt-in. initView binds the widgets,
 * initListeners sets up suggestions, link text and the opt-in default, and initData wires
 * listeners and may reveal the code field. A click on the sign-up button runs validateInputs and,
 * only if it passes, submitSignUp, whose callback either shows a field error, opens a sign-in
 * dialog or stores the new session. Each tick box keeps its state as a "1"/"0" view tag next to
 * its selected flag, and validation and submission read those tags.
 */
package app.login.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.eventbus.LoginPageScrollStateEvent;
import com.telmetix.client.eventbus.LoginPageSelectEvent;
import com.telmetix.client.eventbus.RetrieveCredentialsSuccess;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.PrivacyPolicyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.config.ServerConfig;

import org.greenrobot.eventbus.Subscribe;

import app.util.HtmlTextUtils;
import app.util.ToastUtils;
import app.util.EventTracker;
import app.util.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.tracking4.GaEventTracker;
import app.tracking4.AnalyticsDispatcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.dialogs.SignInDialog;
import app.dialogs.PrivacyPolicyDialog;

import app.api.ApiRequests;
import callback.RequestCallback;
import apiresult.ApiResult;
import span.TextSegment;
import span.PlainTextSegment;
import span.SpanBuilder;
import link.LinkSpan;
import link.LinkSpanBuilder;
import app.picker.MailSuggestAdapter;
import app.account.UserPrefs;
import app.tracking2.Analytics;
import renveno.visualanalytics.ClickTracker;
import app.logging.Logger;
import login.LoginManager2;
import login.LoginUnit;
import app.login.session.SessionInfo;

public class SignUpFragment extends BaseLoginFragment {

    private AutoCompleteTextView accountInput;
    /**
     * Set while a tick-box hint toast is on screen and cleared by a 3500 ms timer, so repeated
     * taps raise at most one hint per window; the terms and policy checks share it.
     */
    private boolean termsHintShowing;

    private View accountLine;
    private View passwordLine;
    private AppCompatTextView termsText, policyText, followText;
    private AppCompatTextView accountErrorText;
    private AppCompatTextView passwordErrorText;
    private AppCompatButton signUpButton;
    private TextInputEditText passwordInput;
    private AppCompatImageView accountClearButton,policyCheckBox,termsCheckBox,followCheckBox;

    /**
     * Set by hideErrors and read on the next focus of an empty account field, which then clears
     * the stale error once and resets this flag.
     */
    private boolean accountErrorDismissed;
    private View verifyCodeLine;
    private AppCompatTextView verifyCodeErrorText;
    private TextInputEditText verifyCodeInput;
    private AppCompatImageView verifyCodeImage;
    private ViewGroup verifyCodeLayout;
    /**
     * Created lazily on the first 40001 failure and reused afterwards, with only its message
     * replaced.
     */
    private SignInDialog verifyCodeDialog;
    /**
     * Null until the privacy dialog first reports back; filled by loadPrivacyPolicy's listener and
     * checked in onClick to decide whether to open the dialog.
     */
    private List<PrivacyPolicyBean.PrivacyPolicyItemBean> privacyPolicyItems;

    /**
     * Checks the fields in a fixed order (account, password, code, terms, policy) and stops at the
     * first failure, so at most one field error shows and returns false; true means submission may
     * proceed.
     */
    private boolean validateInputs(){
        String account = accountInput.getText().toString().trim();
        String pw = passwordInput.getText().toString().trim();
        String vc = verifyCodeInput.getText().toString().trim();
        // Every error is hidden and every line disabled first, so an error from an earlier attempt
        // does not linger next to the new one; an enabled line marks the field in error.
        accountErrorText.setVisibility(View.GONE);
        passwordErrorText.setVisibility(View.GONE);
        verifyCodeErrorText.setVisibility(View.GONE);
        accountLine.setEnabled(false);
        passwordLine.setEnabled(false);
        verifyCodeLine.setEnabled(false);
        // An empty account raises both the inline error and a toast, while a malformed one only
        // shows the inline error.
        if (TextUtils.isEmpty(account)){
            accountErrorText.setText(getString(R.string.sign_email_address_empty));
            accountErrorText.setVisibility(View.VISIBLE);
            accountInput.requestFocus();
            accountLine.setEnabled(true);
            ToastUtils.showShortToast(getString(R.string.sign_email_address_empty));
            return false;
        }else if(isInvalidEmail(account)){
            accountErrorText.setText(getString(R.string.sign_emial_invalid_address));
            accountErrorText.setVisibility(View.VISIBLE);
            accountInput.requestFocus();
            accountLine.setEnabled(true);
            return false;
        }

        if (TextUtils.isEmpty(pw)){
            passwordErrorText.setText(getString(R.string.sign_email_password_empty));
            passwordErrorText.setVisibility(View.VISIBLE);
            passwordInput.requestFocus();
            passwordLine.setEnabled(true);
            ToastUtils.showShortToast(getString(R.string.sign_email_password_empty));
            return false;
        }

        // The code is required only while its layout is visible, i.e. after the server asked for
        // it or AppState.needVerifyCode was set.
        if (TextUtils.isEmpty(vc) && verifyCodeLayout.getVisibility() == View.VISIBLE) {
            verifyCodeErrorText.setText(getString(R.string.forget_pwd_verification_code_empty));
            verifyCodeErrorText.setVisibility(View.VISIBLE);
            verifyCodeInput.requestFocus();
            verifyCodeLine.setEnabled(true);
            ToastUtils.showShortToast(getString(R.string.forget_pwd_verification_code_empty));
            return false;
        }

        // A null tag counts as unchecked, the same as "0".
        boolean isCheck = termsCheckBox.getTag() != null && "1".equals(termsCheckBox.getTag().toString());
        if (!isCheck) {
            // With the flag already set no toast is shown, but the method still returns false, so
            // the button keeps refusing until the box is ticked.
            if (!termsHintShowing) {
                ToastUtils.showShortToast(getString(R.string.gdpr_register_terms_and_conditions_hint));
                termsHintShowing = true;
                // The timer delivers on the main thread, where the flag is also read, and its
                // callback only resets the flag.
                io.reactivex.Observable.timer(3500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onTermsHintTimeout);
            }
            return false;
        }

        // Reached only with terms ticked; if both are unticked the terms hint is the one shown.
        isCheck = policyCheckBox.getTag() != null && "1".equals(policyCheckBox.getTag().toString());
        if (!isCheck) {
            if (!termsHintShowing) {
                ToastUtils.showShortToast(getString(R.string.gdpr_register_hint));
                termsHintShowing = true;
                io.reactivex.Observable.timer(3500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onPolicyHintTimeout);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns true for addresses to reject. Relies on StringUtils2.isValidEmail passing only strings
     * containing '@', so emailArr[1] exists.
     */
    private boolean isInvalidEmail(String account){
        // Rejects first whatever the general format check fails, before any domain-specific rule.
        if (!StringUtils2.isValidEmail(account))
            return true;

        // Index 0 is the local part and index 1 the domain, compared in full below.
        String[] emailArr = account.split("@");

        if(emailArr[1].contains("yahooo") || emailArr[1].equals("yahoo.co") || emailArr[1].equals("yahoo.comm") ||
                emailArr[1].contains("hotmaill") || emailArr[1].contains("hotmial") || emailArr[1].equals("hotmail.co") || emailArr[1].equals("hotmail.comm") || emailArr[1].equals("outlook.co") || emailArr[1].equals("outlook.comm") ||
                emailArr[1].contains("gmaill") || emailArr[1].contains("gmial") || emailArr[1].equals("gmail.co") || emailArr[1].equals("gmail.comm") ||
                emailArr[1].contains("aoll") || emailArr[1].equals("aol.co") || emailArr[1].equals("aol.comm"))
            return true;

        // For the listed domains the local part must also fit a stricter pattern; the method
        // returns the negation of the match, so a match means valid.
        switch (emailArr[1]){
            case "yahoo.com":
            case "aol.com":
                // Must start with a letter, allows underscore-joined alphanumeric runs and at most
                // one dot-group; "ab_c.d" matches, while "a.b.c" (second dot) and "1ab" (leading
                // digit) are rejected.
                return !Pattern.matches("^[a-zA-Z][a-zA-Z0-9]*([\\_][a-zA-Z0-9]+)*([\\.][a-zA-Z0-9]+)?([\\_][a-zA-Z0-9]+)*$", emailArr[0]);

            case "hotmail.com":
            case "outlook.com":
                // Must start with a letter; word characters and hyphens may be split by single
                // dots that are neither doubled nor trailing, so "a.b-c" passes and "a..b" or "a."
                // are rejected.
                return !Pattern.matches("^[a-zA-Z]([\\w-]*[\\.]?[\\w-]+)*$", emailArr[0]);

            case "gmail.com":
                // Only letters and digits in runs joined by single dots: "a.b1" passes, "a_b" and
                // "a..b" are rejected.
                return !Pattern.matches("^[a-zA-Z0-9]+([\\.][a-zA-Z0-9]+)*$", emailArr[0]);

            default:
                // Any other domain is accepted once isValidEmail passes.
                return false;
        }
    }

    /**
     * Relies on initView having bound the fields. Routes the button, tick boxes, clear icon and
     * code image to onClick, toggles the clear icon as the account text empties or fills, and
     * attaches the focus validators.
     */
    @Override
    protected void initData() {
        super.initData();
        signUpButton.setOnClickListener(this);
        termsCheckBox.setOnClickListener(this);
        policyCheckBox.setOnClickListener(this);
        followCheckBox.setOnClickListener(this);
        accountClearButton.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() != 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.GONE);
                }
            }
        });

        // Focus changes re-run a lighter version of validateInputs per field, without toasts or
        // focus moves.
        accountInput.setOnFocusChangeListener((view, b) -> onAccountFocusChanged(view,b));

        passwordInput.setOnFocusChangeListener((view,b) -> onPasswordFocusChanged(view,b));

        // The flag survives in AppState after a 40000 failure, so a recreated form shows the code
        // field and fetches a fresh image at once.
        if (AppState.getInstance().needVerifyCode) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            // Goes through onClick, so the image load is also recorded by ClickTracker like a real
            // tap.
            verifyCodeImage.performClick();
        }
    }

    /**
     * Hides any visible field error without validating; also drops focus from the account field so
     * its blur validation does not immediately bring the error back.
     */
    private void hideErrors() {
        accountErrorDismissed = true;
        if (accountErrorText.getVisibility() == View.VISIBLE) {
            accountErrorText.setVisibility(View.GONE);
            accountLine.setEnabled(false);
            accountInput.clearFocus();
        }
        if (passwordErrorText.getVisibility() == View.VISIBLE) {
            passwordErrorText.setVisibility(View.GONE);
            passwordLine.setEnabled(false);
        }
        if (verifyCodeErrorText.getVisibility() == View.VISIBLE) {
            verifyCodeErrorText.setVisibility(View.GONE);
            verifyCodeLine.setEnabled(false);
        }
    }

    /**
     * Sends the trimmed fields and the opt-in tag to the register API, with the loader shown until
     * the failure path dismisses it.
     */
    private void submitSignUp(){
        // 执行注册
        loader.show();
        GaEventTracker.trackRegisterClick();
        String account = accountInput.getText().toString().trim();
        String pw = passwordInput.getText().toString().trim();
        String vc = verifyCodeInput.getText().toString().trim();
        // The tag is always set in initListeners, so it is "1" or "0" here and that string is sent
        // as the policy value.
        String policy = followCheckBox.getTag().toString();
        ApiRequests.register(context, account, pw, "", vc, policy, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                boolean needToastError = true;
                // Status 40000 reveals the code field and loads an image; the error text goes on
                // the code field instead of the password field, and needToastError is cleared so
                // it is not repeated there.
                if (40000 == result.httpStatus) {
                    // 需要验证码
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    verifyCodeInput.requestFocus();
                    verifyCodeImage.performClick();
                    needToastError = false;
                    AppState.getInstance().needVerifyCode = true;
                    ToastUtils.showShortToast(result.extraInfo);
                    verifyCodeErrorText.setText(result.extraInfo);
                    verifyCodeErrorText.setVisibility(View.VISIBLE);
                } else if (40001 == result.httpStatus) {
                    // 弹框提示邮箱已注册
                    needToastError = false;
                    // Status 40001 offers a dialog whose confirm action signs in with whatever the
                    // fields hold at that moment, not the values that were submitted.
                    if (verifyCodeDialog == null) {
                        verifyCodeDialog = new SignInDialog(context, new SignInDialog.ConfirmListener(){
                            @Override
                            public void onConfirm() {
                                // login
                                loginWithEmail(accountInput.getText().toString().trim(),passwordInput.getText().toString().trim());
                            }
                        });
                    }
                    verifyCodeDialog.setMessage(result.extraInfo);
                    verifyCodeDialog.show();
                }

                // Any other failure is toasted and shown under the password field, the last field
                // in the form.
                if (needToastError) {
                    ToastUtils.showShortToast(result.extraInfo);
                    passwordErrorText.setText(result.extraInfo);
                    passwordErrorText.setVisibility(View.VISIBLE);
                }
                // Failure tracking and dismissing the loader run for every failure status,
                // including 40000 and 40001.
                GaEventTracker.trackSignUpFailed();
                EventTracker.logLoginEvent("SignUpFail", result.extraInfo, "email");
                loader.dismiss();
            }

            @Override
            public void onSuccess(String response, ApiResult result) {
                // The user is stored locally before the response is parsed, with an empty name and
                // the submitted email.
                UserPrefs userPrefs = new UserPrefs(context);
                UserBean userBean = new UserBean();
                userBean.loginType = "telmetix";
                userBean.customers_email = account;
                userBean.customers_name = "";
                userBean.isLogin = true;
                userBean.lastTimeLogin = System.currentTimeMillis();
                // 注册成功之后手动保存用户信息
                userPrefs.saveUser(userBean);
                // result.tip is read as JSON, and is_dropship and is_wholesale are copied from
                // result.customerInfo when present; a parse failure is only logged and the success
                // path continues.
                try {
                    JSONObject jsonObject = new JSONObject(result.tip);
                    JSONObject data = jsonObject.optJSONObject("result");
                    if(null != data){
                        JSONObject info = data.optJSONObject("customerInfo");
                        if(null != info){
                            userBean.is_dropship = info.optInt("is_dropship");
                            userBean.is_wholesale = info.optInt("is_wholesale");
                        }
                    }
                }catch (Exception e){
                    Logger.error(e.toString());
                }

                LoginUnit currentLoginUnit = LoginManager2.getInstance().getLoginUnit();
                // The session is created if absent and filled before save(). reset() runs
                // even when there is no current unit.
                if(null != currentLoginUnit){
                    if(null == currentLoginUnit.sessionInfo){
                        currentLoginUnit.sessionInfo = new SessionInfo();
                    }
                    currentLoginUnit.sessionInfo.response = result.tip;
                    currentLoginUnit.sessionInfo.user = userBean;
                    currentLoginUnit.sessionInfo.isRegister = true;
                    currentLoginUnit.save();
                }
                // Runs after the session has been saved.
                LoginManager2.getInstance().reset();
                // Stores the trimmed password that was sent, so a later credential retrieval
                // matches what the server accepted.
                credentialsHelper.saveCredentials(account, pw);
                loadAccountInfo(false);
                GaEventTracker.trackSignUpSuccess();
                EventTracker.logLoginEvent("SignUpSuccess", "", "email");
                AnalyticsDispatcher.logDebugMode(context, "email");
            }
        });

    }

    /**
     * Binds every view field; all other methods assume this has run, since they read these fields
     * without null checks.
     */
    @Override
    protected void initView(View parent) {
        super.initView(parent);
        accountInput = parent.findViewById(R.id.et_user_account);
        accountLine = parent.findViewById(R.id.line_account);
        passwordLine = parent.findViewById(R.id.line_password);
        verifyCodeLine = parent.findViewById(R.id.line_verify_code);
        accountErrorText = parent.findViewById(R.id.tv_account_error);
        passwordErrorText = parent.findViewById(R.id.tv_password_error);
        verifyCodeErrorText = parent.findViewById(R.id.tv_verify_code_error);
        signUpButton = parent.findViewById(R.id.btn_sign_up);
        passwordInput = parent.findViewById(R.id.et_password);
        verifyCodeInput = parent.findViewById(R.id.et_verify_code);
        accountClearButton = parent.findViewById(R.id.iv_account_clear);
        verifyCodeImage = parent.findViewById(R.id.iv_verify_code);
        verifyCodeLayout = parent.findViewById(R.id.include_sign_up_verify_code);

        termsCheckBox = parent.findViewById(R.id.ivLicense_termsAndConditions);
        termsText = parent.findViewById(R.id.tvLicense_termsAndConditions);
        policyCheckBox = parent.findViewById(R.id.ivLicense_PrivacyPolicy);
        policyText = parent.findViewById(R.id.tvLicense_PrivacyPolicy);
        followCheckBox = parent.findViewById(R.id.ivFollow);
        followText = parent.findViewById(R.id.tvFollow);
    }

    /**
     * Sets up the email suggestions, the linked agreement texts and the default opt-in state.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        ArrayList<String> items = new ArrayList<>();
        items.add("@gmail.com");
        items.add("@hotmail.com");
        items.add("@yahoo.com");
        items.add("@outlook.com");
        items.add("@hotmail.co.uk");
        items.add("@live.com");
        items.add("@aol.com");
        // Each suggestion is a domain suffix starting with "@".
        MailSuggestAdapter adapter = new MailSuggestAdapter(context, items);
        accountInput.setAdapter(adapter);
        // A threshold of 1 lets the dropdown appear after the first typed character.
        accountInput.setThreshold(1);
        accountInput.setHint(getString(R.string.sign_email));
        accountLine.setEnabled(false);
        passwordLine.setEnabled(false);
        verifyCodeLine.setEnabled(false);

        // 更新协议文字内容，添加对应的链接

        int colorBlack66Color = ContextCompat.getColor(context, R.color.common_black_66_color);

        ArrayList<TextSegment> termsSegments = new ArrayList<>();
        ArrayList<TextSegment> policySegments = new ArrayList<>();

        // The same segment instance opens both the terms and the policy lists.
        PlainTextSegment plainTextSegment = new PlainTextSegment(getString(R.string.gdpr_register_agree));

        termsSegments.add(plainTextSegment);
        policySegments.add(plainTextSegment);

        // The terms link opens a server URL under a titled page, while the policy link below has
        // no URL and opens the privacy dialog through its click listener.
        LinkSpan termsLink = new LinkSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                .setText(getString(R.string.gdpr_register_term))
                .setColor(colorBlack66Color)
                .setUnderline(true)
                .setUrl(ServerConfig.buildUrl("/index.php?com=help&t=help_tc"))
                .setPageTitle(getString(R.string.settings_terms))
                .build());
        termsSegments.add(termsLink);

        LinkSpan policyLink = new LinkSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                .setText(getString(R.string.gdpr_register_policy))
                .setColor(colorBlack66Color)
                .setUnderline(true)
                .setPageTitle(getString(R.string.settings_privacy_policy))
                .build());
        policyLink.setOnLinkClickListener(new LinkSpan.OnLinkClickListener(){
            @Override
            public void onLinkClick() {
                loadPrivacyPolicy();
            }
        });
        policySegments.add(policyLink);

        PlainTextSegment policySpace = new PlainTextSegment(" ");
        policySegments.add(policySpace);

        PlainTextSegment termsSpace = new PlainTextSegment(" ");
        termsSegments.add(termsSpace);

        SpannableString termsSpannable = SpanBuilder.buildSpannable(termsSegments);
        SpannableString policySpannable = SpanBuilder.buildSpannable(policySegments);

        if (!AppState.getInstance().isLoggedIn() && "AppGallery".toLowerCase().equals("playstore")) {
            io.reactivex.Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onDelayedPresenterCheck);
        }

        termsText.setText(termsSpannable);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(policySpannable);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        // The opt-in starts ticked ("1") outside the EU and unticked ("0") inside it, and that tag
        // is what submitSignUp sends.
        if (!AppState.getInstance().gdprIsEu) {
            followCheckBox.setSelected(true);
            followCheckBox.setTag("1");
        } else {
            followCheckBox.setSelected(false);
            followCheckBox.setTag("0");
        }
        // Server-provided HTML replaces the label only when non-empty; otherwise the layout's own
        // text stays.
        if(!StringUtils2.isNullOrEmpty(AppState.getInstance().subscribeRewardTip)){
            followText.setText(HtmlTextUtils.fromHtmlSafe(AppState.getInstance().subscribeRewardTip));
        }
        followText.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the label toggles the opt-in through performClick, so it follows the same path
        // as tapping the box.
        followText.setOnClickListener(this::onFollowTextClick);
    }

    /**
     * Dispatches by view id. The tick boxes flip their tag between "1" and "0" and keep the
     * selected state in step, treating a null tag as unchecked so the first tap ticks it; every
     * click, matched or not, is recorded at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_account_clear:
                accountInput.setText("");
                accountClearButton.setVisibility(View.GONE);
                break;

            case R.id.btn_sign_up:
                // Submission happens only when every check in validateInputs passes.
                if(validateInputs()){
                    submitSignUp();
                }
                break;
            case R.id.iv_verify_code:
                loadVerifyCodeImage();
                break;
            case R.id.ivLicense_termsAndConditions:
                //勾选
                if (termsCheckBox.getTag() != null) {
                    //取消
                    if ("1".equals(termsCheckBox.getTag().toString())) {
                        termsCheckBox.setTag("0");
                        termsCheckBox.setSelected(false);
                    } else {
                        //勾选
                        termsCheckBox.setTag("1");
                        termsCheckBox.setSelected(true);
                    }
                } else {
                    //勾选
                    termsCheckBox.setTag("1");
                    termsCheckBox.setSelected(true);
                }

                break;
            case R.id.ivLicense_PrivacyPolicy:
                //勾选
                if (policyCheckBox.getTag() != null) {
                    //取消
                    if ("1".equals(policyCheckBox.getTag().toString())) {
                        policyCheckBox.setTag("0");
                        policyCheckBox.setSelected(false);
                        Analytics.createRequest("20221212721",getRequestManager()).addParam("category","Register").setPosition("bottom_appRegisterDisagreeTerms_button_200807").send();
                    } else {
                        // Ticking the policy box opens the privacy dialog when no items have been
                        // loaded yet; the box is ticked right away either way.
                        if (privacyPolicyItems == null || privacyPolicyItems.size() == 0) {
                            loadPrivacyPolicy();
                        }
                        policyCheckBox.setTag("1");
                        policyCheckBox.setSelected(true);
                        Analytics.createRequest("20221212644",getRequestManager()).addParam("category","Register").setPosition("bottom_appRegisterAgreeTerms_button_200807").send();
                    }

                } else {
                    if (privacyPolicyItems == null || privacyPolicyItems.size() == 0) {
                        loadPrivacyPolicy();
                    }
                    policyCheckBox.setTag("1");
                    policyCheckBox.setSelected(true);
                    Analytics.createRequest("20221212644",getRequestManager()).addParam("category","Register").setPosition("bottom_appRegisterAgreeTerms_button_200807").send();


                }

                break;
            case R.id.ivFollow:
                //勾选
                if (followCheckBox.getTag() != null) {
                    //取消
                    if ("1".equals(followCheckBox.getTag().toString())) {
                        followCheckBox.setTag("0");
                        followCheckBox.setSelected(false);
                    } else {
                        //勾选
                        followCheckBox.setTag("1");
                        followCheckBox.setSelected(true);
                    }
                } else {
                    //勾选
                    followCheckBox.setTag("1");
                    followCheckBox.setSelected(true);
                }

                break;
            default:
                break;
        }
        ClickTracker.trackClick(view);
    }

    /**
     * On focus, shows the clear icon if there is text, or clears an error that hideErrors
     * dismissed. On blur, hides the icon and validates the untrimmed text, so a lone space goes to
     * isInvalidEmail instead of being reported as empty.
     */
    private void onAccountFocusChanged(View view, boolean b) {
        if (b) {
            if (accountInput.getText().toString().length() != 0) {
                if (accountClearButton.getVisibility() == View.GONE) {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (accountErrorDismissed) {
                    accountErrorText.setVisibility(View.GONE);
                    accountLine.setEnabled(false);
                    accountErrorDismissed = false;
                }
            }
        } else {
            if (accountClearButton.getVisibility() == View.VISIBLE) {
                accountClearButton.setVisibility(View.GONE);
            }
            if (accountInput.getText().toString().length() == 0) {
                accountErrorText.setText(getString(R.string.sign_email_address_empty));
                accountErrorText.setVisibility(View.VISIBLE);
                accountLine.setEnabled(true);
            } else if (isInvalidEmail(accountInput.getText().toString())) {
                accountErrorText.setText(getString(R.string.sign_emial_invalid_address));
                accountErrorText.setVisibility(View.VISIBLE);
                accountLine.setEnabled(true);
            }else {
                accountErrorText.setVisibility(View.GONE);
                accountLine.setEnabled(false);
            }
        }
    }

    /**
     * Validates the password only on blur and only while the account shows no error, so at most
     * one of the two field errors appears from focus changes.
     */
    private void onPasswordFocusChanged(View view, boolean b) {
        if (!b && accountErrorText.getVisibility() == View.GONE) {
            if (passwordInput.getText().toString().length() == 0) {
                passwordErrorText.setText(getString(R.string.sign_email_password_empty));
                passwordErrorText.setVisibility(View.VISIBLE);
                passwordLine.setEnabled(true);
            } else {
                passwordErrorText.setVisibility(View.GONE);
                passwordLine.setEnabled(false);
            }
        }
    }

    private void onDelayedPresenterCheck(Long aLong) throws Exception {
        if (!socialLoginPending)
            credentialsHelper.requestCredentials();
    }

    /**
     * Events are handled by type: page selection, or scrolling to page index 0, hides the form
     * errors, and retrieved credentials go to credentialsHelper; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof LoginPageSelectEvent) {
            hideErrors();
        } else if (event instanceof LoginPageScrollStateEvent) {
            if (((LoginPageScrollStateEvent) event).getPageIndex() == 0) {
                hideErrors();
            }
        } else if (event instanceof RetrieveCredentialsSuccess) {
            RetrieveCredentialsSuccess e = (RetrieveCredentialsSuccess) event;
            credentialsHelper.onCredentialRetrieved(e.getCredential());
        }
    }

    /**
     * Shows a skeleton placeholder, then fetches and decodes the image off the main thread. A
     * network failure is silently ignored and leaves the placeholder in place.
     */
    private void loadVerifyCodeImage() {
        // The current time as rand makes each URL unique, so every tap asks the server for a new
        // image.
        String url = ServerConfig.apiHost + "/api/account/code/?scene=regimgcode&rand=" + System.currentTimeMillis();
        verifyCodeImage.setImageResource(R.drawable.bg_skeleton);
        OkHttpClient client = com.telmetix.client.App.getInstance().getHttpClient();
        Request request = new Request.Builder().url(url).build();
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body and decoding happen on the OkHttp callback thread; if
                    // decoding fails, the bitmap passed on is null.
                    byte[] bytes = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Skips the UI update when the fragment or its activity is going away, so no
                    // view is touched after teardown.
                    if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verifyCodeImage.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e){
                    Logger.error(e.getMessage());
                }
            }
        });
    }

    /**
     * Both timeout handlers clear the same shared flag, whichever hint started the timer.
     */
    private void onTermsHintTimeout(Long aLong) throws Exception {
        termsHintShowing = false;
    }

    private void onPolicyHintTimeout(Long aLong) throws Exception {
        termsHintShowing = false;
    }

    /**
     * Forwards the label tap to the box, so onClick also records a click for the box as well as
     * this one for the label.
     */
    @SensorsDataInstrumented
    private void onFollowTextClick(View view) {
        followCheckBox.performClick();
        ClickTracker.trackClick(view);
    }


    /**
     * Opens a new dialog on every call, passing the current cached list, which may still be null;
     * the listener then updates the cache.
     */
    private void loadPrivacyPolicy(){
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(requireContext(), privacyPolicyItems, true);
        dialog.show();
        dialog.setResultListener(
                new PrivacyPolicyDialog.ResultListener(){

                    @Override
                    public void onResult(boolean success, List<PrivacyPolicyBean.PrivacyPolicyItemBean> data) {
                        // The list is created on the first result, so later code can rely on it
                        // being non-null.
                        if (privacyPolicyItems == null) {
                            privacyPolicyItems = new ArrayList<>();
                        }
                        // On success the cache is replaced with a copy made by a JSON round trip
                        // of the returned items; on failure it is filled with the returned data
                        // only if it is still empty and data is non-null.
                        if (success) {
                            privacyPolicyItems.clear();
                            privacyPolicyItems.addAll(JSON.parseArray(JSON.toJSONString(data), PrivacyPolicyBean.PrivacyPolicyItemBean.class));
                        } else {
                            if (privacyPolicyItems.size() == 0 && data != null) {
                                privacyPolicyItems = new ArrayList<>();
                                privacyPolicyItems.addAll(data);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Inflates without attaching to the container and returns the root as the view group the base
     * class works with.
     */
    @Override
    protected ViewGroup createChildView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_sign_up,container,false);
    }
}
