/*
 * Shows a withdrawal form with an email account field and an amount field, loads the withdraw
 * details from the server on start, and submits a withdrawal when the form passes validation. The
 * fetched ApplyWithDrawBean is kept in withdrawInfo, and validation later reads the balance from
 * it. If that fetch fails or returns nothing, the screen closes. The amount field gets live
 * feedback from a decimal filter listener, while a submit click reruns full validation before
 * calling submitWithdrawal; a reply with err 0 opens the success screen and closes this one. A
 * TaxComplianceDialog is created once details arrive and can consume key presses through
 * onKeyDown.
 */
package com.telmetix.client.module.affiliate.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.KeyBoardBaseActivity;
import com.telmetix.client.module.affiliate.bean.ApplyWithDrawBean;
import com.telmetix.client.module.affiliate.bean.SubmitWithDrawBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import popup2.TaxComplianceDialog;
import app.util.DialogUtils;
import app.util.HtmlTextUtils;
import app.util.NumberInputUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

public class ApplyWithDrawActivity extends KeyBoardBaseActivity {


    private Toolbar toolbar;
    private TextInputLayout accountLayout;
    private AppCompatEditText accountInput;
    private TextInputEditText amountInput;
    private TextView amountError;
    private TextView balanceTips;
    private TextView submitButton;
    /**
     * Server-provided withdraw details; stays null until loadWithdrawInfo succeeds, and while null
     * validation treats the balance as 0.
     */
    private ApplyWithDrawBean withdrawInfo;
    private View layoutApplyWithdraw;
    /**
     * Underline of the amount field: enabled marks the error state and disabled the normal state,
     * always toggled together with the visibility of amountError.
     */
    private View amountLine;
    private TextView emailTips;
    /**
     * Created on the first successful detail load and reused after that; while it is null,
     * onKeyDown passes every key to the base class.
     */
    private TaxComplianceDialog keyHelper;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_apply_with_draw);
    }

    @Override
    protected void initListeners() {
        // Views are looked up here rather than in initViews; init and initData dereference these
        // fields, so this method must run before them.
        layoutApplyWithdraw = findViewById(R.id.layout_apply_withdraw);
        toolbar = findViewById(R.id.toolbar);
        accountLayout = findViewById(R.id.tl_withdraw_account);
        accountInput = findViewById(R.id.et_withdraw_account);
        amountInput = findViewById(R.id.et_withdraw_amount);
        amountLine = findViewById(R.id.line_withdraw_amount);
        amountError = findViewById(R.id.tv_withdraw_amount_error);
        balanceTips = findViewById(R.id.tv_balance_tips);
        submitButton = findViewById(R.id.tv_submit);
        emailTips = findViewById(R.id.tv_email_tips);
    }

    @Override
    public int[] getExcludedViewIds() {
        return new int[]{R.id.et_withdraw_account, R.id.et_withdraw_amount};
    }

    @Override
    protected void init() {
        // Starts the underline in its non-error state before any input.
        amountLine.setEnabled(false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.apply_with_draw_title));
        // The details fetch starts once the toolbar is set up; until it returns, validation
        // compares against a balance of 0.
        loadWithdrawInfo();
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            ClickTracker.trackClick(v);
        });
        submitButton.setOnClickListener(this);
        emailTips.setOnClickListener(this);
        // Live feedback while typing: zero shows the minimum message, empty shows the enter-amount
        // message, and anything else clears the error. The too-large check happens only in
        // validateInput.
        NumberInputUtils.addDecimalFilter(amountInput, new NumberInputUtils.TextChangeListener() {
            @Override
            public void onZero() {
                amountLine.setEnabled(true);
                amountError.setText(getResources().getString(R.string.apply_with_draw_minimum));
                amountError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNotEmpty() {
                amountLine.setEnabled(false);
                amountError.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                amountLine.setEnabled(true);
                amountError.setText(getResources().getString(R.string.apply_with_draw_input_amount));
                amountError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadWithdrawInfo() {
        // The progress dialog is dismissed in the callback's onStart, not when the result arrives.
        mDialogHelper.show();
        ApiRequests.getWithdrawDetail(mContext, new RequestCallback<ApplyWithDrawBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(ApplyWithDrawBean o, ApiResult apiResult) {
                // A null body is handled like a failure and closes the screen.
                if (o != null) {
                    withdrawInfo = o;
                    updateBalanceTips();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                // Any failure shows the server's extra info as a toast and closes the screen, so
                // the form is never used without details.
                Logger.error(e.getMessage());
                ToastUtils.showLongToastApp(apiResult.extraInfo);
                finish();
            }
        });
    }

    /**
     * Checks both fields, updating every error view as it goes, and returns true only when both
     * pass. For example, with currentAmount "50", an amount of "0" shows the minimum message, "60"
     * shows the too-large message and "20" passes.
     */
    private boolean validateInput() {
        String account = accountInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();

        boolean isEmailValid = true;
        if (TextUtils.isEmpty(account)) {
            accountInput.requestFocus();
            accountLayout.setErrorEnabled(true);
            accountLayout.setError(getResources().getString(R.string.apply_with_draw_enter_account));
            isEmailValid = false;
        } else {
            accountLayout.setErrorEnabled(false);
            accountLayout.setError("");
        }

        // The isEmailValid guard keeps the empty-account message from being replaced by the format
        // message, and skips the format check for an empty account.
        if (isEmailValid && !StringUtils2.isValidEmail(account)) {
            accountInput.requestFocus();
            accountLayout.setErrorEnabled(true);
            accountLayout.setError(getString(R.string.sign_email_address_format_wrong));
            isEmailValid = false;
        } else if (isEmailValid) {
            accountLayout.setErrorEnabled(false);
            accountLayout.setError("");
        }

        boolean isAmountValid = true;
        if (TextUtils.isEmpty(amount)) {
            amountLine.setEnabled(true);
            amountError.setVisibility(View.VISIBLE);
            amountError.setText(getResources().getString(R.string.apply_with_draw_input_amount));
            isAmountValid = false;
        } else {
            amountLine.setEnabled(false);
            amountError.setVisibility(View.GONE);
        }

        // Compares float values parsed from the input text and from currentAmount.
        if (!TextUtils.isEmpty(amount)) {
            float amountValue = Float.parseFloat(amount);
            float balance = 0;
            if(withdrawInfo!=null){
                balance =Float.parseFloat(withdrawInfo.currentAmount);
            }
            if (amountValue <= 0) {
                amountLine.setEnabled(true);
                amountError.setVisibility(View.VISIBLE);
                amountError.setText(getResources().getString(R.string.apply_with_draw_minimum));
                isAmountValid = false;
            } else if (amountValue > balance) {
                amountLine.setEnabled(true);
                amountError.setVisibility(View.VISIBLE);
                amountError.setText(getResources().getString(R.string.apply_with_draw_amount_too_larger));
                isAmountValid = false;
            } else {
                amountLine.setEnabled(false);
                amountError.setVisibility(View.GONE);
            }
        }

        // Both checks always run before this return, so the account error and the amount error can
        // show at the same time.
        return isEmailValid && isAmountValid;
    }

    /**
     * Sends the trimmed text of both fields as strings; the amount is passed as typed, not as the
     * float that validateInput parsed.
     */
    private void submitWithdraw() {
        mDialogHelper.show();
        String account = accountInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();

        ApiRequests.submitWithdrawal(mContext, account, amount, new RequestCallback<SubmitWithDrawBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(SubmitWithDrawBean o, ApiResult apiResult) {
                if (o != null) {
                    // An err of 0 opens the success screen and closes this form; any other err
                    // keeps the form open and shows msg. A null body does nothing beyond the
                    // dialog dismissal.
                    if (o.err == 0) {
                        WithDrawSuccessActivity.launch(mContext);
                        finish();
                    } else {
                        ToastUtils.showLongToastApp(o.msg);
                    }
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                // Unlike the detail load, a failed submit leaves the form open so the user can try
                // again.
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }
        });
    }

    /**
     * Shows the server's tips as HTML when present and hides the view otherwise, then shows the
     * TaxComplianceDialog built over the withdraw layout. Does nothing while withdrawInfo is null.
     */
    private void updateBalanceTips() {
        if (withdrawInfo != null) {
            if (!TextUtils.isEmpty(withdrawInfo.withdrawAmountTips)) {
                balanceTips.setText(HtmlTextUtils.fromHtmlSafe(withdrawInfo.withdrawAmountTips));
                balanceTips.setVisibility(View.VISIBLE);
            } else {
                balanceTips.setVisibility(View.GONE);
            }

            // The dialog is built once; later calls show the same instance.
            if (keyHelper == null) {
                keyHelper = new TaxComplianceDialog(this,layoutApplyWithdraw);
            }
            keyHelper.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_email_tips) {
            try {

                // Opens a mail app through a mailto view intent. If no activity can handle it,
                // startActivity throws, and the catch shows a warning dialog instead.
                Uri uri = Uri.parse("mailto: partners@shop.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                startActivity(intent);
            } catch (Exception e) {
                String message = getResources().getString(R.string.contact_us_connect_open_email_error);
                DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), message, getString(R.string.dialog_ok), null);
            }
        } else if (id == R.id.tv_submit) {
            // Sends the request only when validateInput passes; otherwise the error views it set
            // stay on screen.
            if (validateInput()) {
                submitWithdraw();
            }
        }
        // The click is tracked for both handled views, after their handling has run.
        ClickTracker.trackClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the dialog exists, any key it does not accept is consumed here and never reaches
        // default handling; with no dialog, every key goes to super.
        if (keyHelper != null && !keyHelper.acceptKeyCode(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
