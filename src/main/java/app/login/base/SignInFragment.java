/*
 * Drives the email-and-password sign-in page: it binds the form views, validates input on submit
 * and on focus changes, and hands credentials to the inherited loginWithEmail. An error is shown
 * by making the text view under a field visible and enabling that field's underline view, so an
 * enabled underline means an error throughout. Bus events clear errors when the page is selected
 * or scrolled, start third-party sign-in and store its credential, and a sticky event refills the
 * form after a failed login. The listener and data setup read view fields that initView assigns,
 * so it has to run first.
 */
package app.login.base;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.textfield.TextInputEditText;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.eventbus.LoginPageScrollStateEvent;
import com.telmetix.client.eventbus.LoginPageSelectEvent;
import com.telmetix.client.eventbus.ThirdPartLoginEvent;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;

import org.greenrobot.eventbus.Subscribe;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.tracking4.GaEventTracker;

import app.model.holder.LoginEmailEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.picker.MailSuggestAdapter;

public class SignInFragment extends BaseLoginFragment {

    private TextInputEditText passwordInput;
    private View passwordUnderline;
    private AppCompatTextView passwordError;


    private AutoCompleteTextView emailInput;
    private View emailUnderline;
    private AppCompatTextView emailError;

    private AppCompatButton signInButton;
    private AppCompatTextView forgetPasswordView;

    private AppCompatImageView clearEmailButton;

    /**
     * Set by hideErrors on every call; when the email field next gains focus while empty, it hides
     * the account error once and is reset to false.
     */
    private boolean accountErrorDismissed;

    /**
     * Checks the trimmed fields in this order: empty email, malformed email, empty password. It
     * stops at the first failure, shows only that error and returns true only when all checks
     * pass. All errors are cleared first, so an old message never stays beside a new one. Example:
     * an email of only spaces trims to empty, so the empty-address error and a toast appear and
     * the password is never checked.
     */
    private boolean validateInputs() {
        String account = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        emailError.setVisibility(View.GONE);
        emailUnderline.setEnabled(false);
        passwordError.setVisibility(View.GONE);
        passwordUnderline.setEnabled(false);

        if (TextUtils.isEmpty(account)) {
            emailError.setText(getString(R.string.sign_email_address_empty));
            emailError.setVisibility(View.VISIBLE);
            emailUnderline.setEnabled(true);
            emailError.requestFocus();

            ToastUtils.showLongToastApp(getString(R.string.sign_email_address_empty));
            return false;
        }

        // A malformed address shows only the inline error, without the toast the two empty cases
        // add.
        if (!StringUtils2.isValidEmail(account)) {
            emailError.setText(getString(R.string.sign_email_address_format_wrong));
            emailError.setVisibility(View.VISIBLE);
            emailUnderline.setEnabled(true);
            emailError.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            passwordError.setText(getString(R.string.sign_email_password_empty));
            passwordError.setVisibility(View.VISIBLE);
            passwordUnderline.setEnabled(true);
            passwordError.requestFocus();

            ToastUtils.showLongToastApp(getString(R.string.sign_email_password_empty));
            return false;
        }

        return true;
    }

    /**
     * Hides whichever errors are visible and disables their underlines; the email field also loses
     * focus when its error was showing.
     */
    private void hideErrors() {
        accountErrorDismissed = true;
        if (emailError.getVisibility() == View.VISIBLE) {
            emailError.setVisibility(View.GONE);
            emailUnderline.setEnabled(false);
            emailInput.clearFocus();
        }

        if (passwordError.getVisibility() == View.VISIBLE) {
            passwordError.setVisibility(View.GONE);
            passwordUnderline.setEnabled(false);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        signInButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);

        // Typing one of these keys fills in a test account
        Map<String, Pair<String, String>> accounts = new HashMap<>();
        // Keys are only added when App.useSettingsHost is true; otherwise the map stays empty and
        // the watcher never matches.
        if (App.useSettingsHost) {
            accounts.put("?ht", Pair.create("tester1@mail.example", "<password>"));
            accounts.put("?163", Pair.create("tester2@mail.example", "<password>"));
            accounts.put("?lp", Pair.create("tester3@mail.example", "<password>"));
            accounts.put("?ys", Pair.create("tester4@mail.example", "<password>"));
            accounts.put("?test", Pair.create("tester5@mail.example", "<password>"));
        }

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button is shown exactly when the field holds at least one character.
                ResourceUtils.setVisible(clearEmailButton, s.length() > 0);
                // The whole field text must equal a key exactly. For example, typing "?lp" fills
                // both fields and calls loginWithEmail at once, without going through
                // validateInputs.
                if (App.useSettingsHost && accounts.containsKey(s.toString())) {
                    Pair<String, String> accountInfo = accounts.get(s.toString());
                    emailInput.setText(accountInfo.first);
                    passwordInput.setText(accountInfo.second);
                    // this key only fills in the fields without signing in
                    if (s.toString().equals("?ht")) {
                        return;
                    }
                    loginWithEmail(accountInfo.first, accountInfo.second);
                }
            }
        });


        // Gaining focus with text shows the clear button, and gaining it while empty hides an
        // error that hideErrors dismissed. Losing focus hides the clear button and shows the
        // empty-address error if the field is blank, with no format check.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (emailInput.getText().toString().length() == 0) {
                        if(accountErrorDismissed){
                            emailError.setVisibility(View.GONE);
                            emailUnderline.setEnabled(false);
                            accountErrorDismissed = false;
                        }
                    } else {
                        if(clearEmailButton.getVisibility() == View.GONE) {
                            clearEmailButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    if (clearEmailButton.getVisibility() == View.VISIBLE) {
                        clearEmailButton.setVisibility(View.GONE);
                    }

                    if (emailInput.getText().toString().length() == 0) {
                        emailError.setText(getString(R.string.sign_email_address_empty));
                        emailError.setVisibility(View.VISIBLE);
                        emailUnderline.setEnabled(true);
                    } else {
                        emailError.setVisibility(View.GONE);
                        emailUnderline.setEnabled(false);
                    }
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password error only changes when no account error is showing, so focus
                // changes never display both messages at once.
                if (!hasFocus) {
                    if (emailError.getVisibility() == View.GONE) {
                        if (passwordInput.getText().toString().length() == 0) {
                            passwordError.setText(getString(R.string.sign_email_password_empty));
                            passwordError.setVisibility(View.VISIBLE);
                            passwordUnderline.setEnabled(true);
                        } else {
                            passwordError.setVisibility(View.GONE);
                            passwordUnderline.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Any error passed to the base handler is also shown under the password field, while its
     * underline is left unchanged.
     */
    @Override
    protected void showError(String error) {
        super.showError(error);
        passwordError.setText(error);
        passwordError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each cast assumes the layout's widget type, and a mismatch throws ClassCastException
        // when the view is set up.
        emailInput = (AutoCompleteTextView) view.findViewById(R.id.et_user_account);
        emailUnderline = view.findViewById(R.id.line_account);
        emailError = (AppCompatTextView) view.findViewById(R.id.tv_account_error);

        passwordInput = (TextInputEditText) view.findViewById(R.id.et_password);
        passwordUnderline = view.findViewById(R.id.line_password);
        passwordError = (AppCompatTextView) view.findViewById(R.id.tv_password_error);

        signInButton = (AppCompatButton) view.findViewById(R.id.btn_sign_in);
        forgetPasswordView = (AppCompatTextView) view.findViewById(R.id.tv_forget_password);

        clearEmailButton = (AppCompatImageView) view.findViewById(R.id.iv_account_clear);
    }

    @Override
    protected void initData() {
        super.initData();
        toActivity = resolveToActivity();

        UserBean userBean = new UserPrefs(context).loadUser();
        // Only an isTelmetix user gets the stored login name prefilled. The clear button is shown
        // to match the filled field.
        if (userBean.isTelmetix()) {
            emailInput.setText(userBean.getLoginName());
            clearEmailButton.setVisibility(View.VISIBLE);
        }

        // Domain suffixes offered by the autocomplete adapter; a threshold of 1 lets suggestions
        // appear after the first typed character.
        ArrayList<String> suggestList = new ArrayList<>();
        suggestList.add("@gmail.com");
        suggestList.add("@hotmail.com");
        suggestList.add("@yahoo.com");
        suggestList.add("@outlook.com");
        suggestList.add("@hotmail.co.uk");
        suggestList.add("@live.com");
        suggestList.add("@aol.com");

        MailSuggestAdapter mailSuggestAdapter = new MailSuggestAdapter(context, suggestList);
        emailInput.setAdapter(mailSuggestAdapter);
        emailInput.setThreshold(1);

        // Both underlines start disabled, so no field is marked as an error when the page opens.
        passwordUnderline.setEnabled(false);
        emailUnderline.setEnabled(false);

        // This page never shows the inherited gift tips layout.
        giftTipsLayout.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sign_in:

                // Login only starts when validation passes, and it uses the same trimmed values
                // that validateInputs checked.
                if (validateInputs()) {
                    loginWithEmail(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                }
                break;
            case R.id.tv_forget_password:
                // The untrimmed field text is passed on and may be empty.
                ForgetPwdActivity.start(context, emailInput.getText().toString());
                GaEventTracker.trackForgotPwdClick();
                break;
            case R.id.iv_account_clear:
                // Setting empty text also fires the text watcher, which hides the clear button as
                // well.
                emailInput.setText("");
                clearEmailButton.setVisibility(View.GONE);
                break;
        }
        // Runs for every click that reaches this method, including ids that no case matches.
        ClickTracker.trackClick(v);
    }

    /**
     * The parameter type is Object, so every event posted to the bus arrives here on the main
     * thread and is filtered by type; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof LoginPageSelectEvent) {
            hideErrors();
        } else if (event instanceof LoginPageScrollStateEvent) {
            int index = ((LoginPageScrollStateEvent) event).getPageIndex();
            // Only a scroll event for page index 1 clears the errors.
            if (1 == index) {
                hideErrors();
            }
        } else if (event instanceof ThirdPartLoginEvent) {
            ThirdPartLoginEvent thirdPartyEvent = (ThirdPartLoginEvent) event;

            // Sign-in starts with the event's values as received, and the credential is saved
            // right after, with no check of this call's result.
            loginWithThirdParty(thirdPartyEvent.token, thirdPartyEvent.id, thirdPartyEvent.email, thirdPartyEvent.name, thirdPartyEvent.avatar, thirdPartyEvent.socialType);
            // Without an email, the credential is keyed by StringUtils2.concat of "vk" and the id.
            // An empty id is first replaced with "0000" on the event object itself.
            if (TextUtils.isEmpty(thirdPartyEvent.email)) {
                if (TextUtils.isEmpty(thirdPartyEvent.id)) {
                    thirdPartyEvent.id = "0000";
                }
                credentialsHelper.saveCredential(StringUtils2.concat("vk",thirdPartyEvent.id),thirdPartyEvent.secrete);
            } else {
                credentialsHelper.saveCredential(thirdPartyEvent.email, thirdPartyEvent.secrete);
            }
        }
    }

    /**
     * Sticky, so a LoginEmailEvent posted before this fragment registered is still delivered when
     * it registers. Each field is overwritten only when the event carries non-blank text. A
     * message appears both as a toast and under the password field, without enabling its
     * underline.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginFailEventReceived(LoginEmailEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils2.isNotBlank(event.getEmail())) {
            emailInput.setText(event.getEmail());
        }
        if (StringUtils2.isNotBlank(event.getPassword())) {
            passwordInput.setText(event.getPassword());
        }
        if (StringUtils2.isNotBlank(event.getMessage())) {
            ToastUtils.showLongToastApp(event.getMessage());
            passwordError.setText(event.getMessage());
            passwordError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewGroup createChildView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the inflated layout is returned without being added to parent.
        return (ViewGroup) inflater.inflate(R.layout.fragment_sign_in, parent, false);
    }

}
