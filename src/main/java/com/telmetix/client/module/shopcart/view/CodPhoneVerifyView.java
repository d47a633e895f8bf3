/*
 * Runs a two-step phone check inside a BaseDialog. The user first requests an SMS code for the
 * typed phone, then submits the phone with the code; a successful check reports the phone through
 * PhoneVerifiedListener and closes the dialog. setupContent() builds the views and a 120-second
 * resend countdown. setPhoneInfo() applies the length limits, wires the confirm button and starts
 * the Rx input bindings, which enable the send and confirm buttons only for long-enough input. A
 * failed request shows its extraInfo text in the error view.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.dialog3.BaseDialog;
import app.util.ClipboardUtils;
import app.util.DialogUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import io.reactivex.functions.BiFunction;

import app.logging.Logger;

import org.json.JSONObject;

import rx.binding.RxTextView;

import io.reactivex.Observable;


/**
 * Dialog that takes a phone number and an SMS code. setPhoneInfo() uses the views made in
 * setupContent(), so it must run after content creation.
 */
public class CodPhoneVerifyView extends BaseDialog {

    private TextView getCodeButton;
    private TextView errorView;
    private TextView tvPhoneHead;
    private EditText verifyCodeInput;
    private EditText phoneInput;
    private PhoneVerifiedListener verifiedListener;
    /**
     * Created in setupContent(). It is started after each successful send and cancelled by
     * resetCodeButton().
     */
    private CountDownTimer countDownTimer;
    /**
     * Supplies phone_code, the prefilled number and the min/max lengths. A min of 0 falls back to
     * 5, and a max of 0 falls back to 15.
     */
    private PlaceOrderBean.PhoneInfo phoneInfo;

    public CodPhoneVerifyView(Context mContext) {
        super(mContext);
    }

    //发送验证码
    private void sendPhoneCode() {

        final String phone = phoneInput.getText().toString();

        // The phone field and the send button stay disabled while the request runs. Only onFailure
        // or the end of the countdown turns them back on.
        dialogHelper.show();
        phoneInput.setEnabled(false);
        getCodeButton.setEnabled(false);

        ApiRequests.sendPhoneVerifyCode(context, phone, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult ar) {
                // The progress shown above is dismissed as soon as the request reports its start.
                dialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String url, ApiResult ar) {
                errorView.setVisibility(View.INVISIBLE);

                // Calling cancel() before start() restarts the countdown from 120 seconds if an
                // earlier one is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                }

                // With App.useSettingsHost set, the response tip is parsed as JSON. Its result.msg
                // is shown as a toast and in an info dialog, and copied to the clipboard; parse
                // errors are only logged.
                if (App.useSettingsHost) {
                    try {
                        JSONObject jsonObject = new JSONObject(ar.tip);
                        String msg = jsonObject.getJSONObject("result").optString("msg");
                        ToastUtils.showShortToast(msg);
                        DialogUtils.showInfoDialogString(context, "", msg, context.getString(R.string.dialog_ok), null);
                        ClipboardUtils.copyText(context,"data", msg);
                    } catch (Exception e) {
                        Logger.log(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(ApiResult ar, Throwable tr) {
                errorView.setText(ar.extraInfo);
                errorView.setVisibility(View.VISIBLE);
                phoneInput.setEnabled(true);
                getCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * Input is valid when it is non-empty and at least minLength characters long, where minLength
     * is phoneInfo.min when non-zero and 5 otherwise. For example, min 8 rejects "1234567", while
     * min 0 accepts any 5 characters. The maximum is left to the input filter.
     */
    private Boolean isPhoneValid(CharSequence s) throws Exception {
        int minLength = 5;
        if (phoneInfo != null) {
            minLength = phoneInfo.min != 0 ? phoneInfo.min : minLength;
        }
        return !TextUtils.isEmpty(s) && s.length() >= minLength;
    }

    private void setGetCodeEnabled(Boolean enable) throws Exception {
        getCodeButton.setEnabled(enable);
    }

    private void resetCodeButton() {
        getCodeButton.setText(context.getString(R.string.shopping_cart_send_phone));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setConfirmEnabled(Boolean enable) throws Exception {
        positiveButton.setEnabled(enable);
    }

    /**
     * Both subscriptions start here, so this runs from setPhoneInfo() after the views exist. The
     * confirm rule repeats the phone-length check and also requires a code of at least 4
     * characters.
     */
    private void bindInputs() {
        RxTextView.textChanges(phoneInput)
                .map(s -> isPhoneValid(s))
                .subscribe(this::setGetCodeEnabled);

        Observable.combineLatest(
                RxTextView.textChanges(phoneInput),
                RxTextView.textChanges(verifyCodeInput),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone, CharSequence code) throws Exception {
                        int minLength = 5;
                        if (phoneInfo != null) {
                            minLength = phoneInfo.min != 0 ? phoneInfo.min : minLength;
                        }
                        // With the default min, phone "12345" and code "123" leave confirm off,
                        // and code "1234" turns it on.
                        return !TextUtils.isEmpty(phone) && phone.length() >= minLength
                                && code != null && code.length() >= 4;
                    }
                })
                .subscribe(this::setConfirmEnabled);
    }

    //提交验证码
    private void submitVerify() {
        // onVerified receives the phone read here, not the number given to setPhoneInfo().
        final String phone = phoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();

        dialogHelper.show();
        ApiRequests.verifyPhoneCode(this.context, phone, verifyCode, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult ar) {
                dialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String url, ApiResult ar) {
                // On success the countdown is stopped and the send label restored before the
                // listener runs and the dialog closes.
                resetCodeButton();
                errorView.setVisibility(View.INVISIBLE);
                if (verifiedListener != null) {
                    verifiedListener.onVerified(phone);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(ApiResult ar, Throwable tr) {
                errorView.setText(ar.extraInfo);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Prefills the code prefix and the number and re-enables the phone field, then caps the phone
     * length at phoneInfo.max, or 15 when max is 0. With null phoneInfo, only the confirm click
     * and the input bindings are set up.
     */
    public void setPhoneInfo(PlaceOrderBean.PhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
        if (phoneInfo != null) {
            tvPhoneHead.setText(phoneInfo.phone_code);
            phoneInput.setText(phoneInfo.verify_telephone);
            phoneInput.setEnabled(true);
        }

        if (phoneInfo != null) {
            tvPhoneHead.setText(phoneInfo.phone_code);

            int maxLength = phoneInfo.max == 0 ? 15 : phoneInfo.max;

            phoneInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                submitVerify();
                ClickTracker.trackClick(v);
            }
        });
        bindInputs();
    }

    @Override
    protected void setupContent(LinearLayout panel) {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_cod_phone_verify,
                panel, false);
        errorView = content.findViewById(R.id.tvVerifyError);
        getCodeButton = content.findViewById(R.id.tvGetPhoneVerifyCode);
        tvPhoneHead = content.findViewById(R.id.tvCodPhoneHead);
        verifyCodeInput = content.findViewById(R.id.etVerifyPhoneCode);
        phoneInput = content.findViewById(R.id.etCodPhone);


        // A 120-second countdown that ticks every second. onTick shows the whole seconds left; for
        // example, 119400 ms shows "119S".
        countDownTimer = new CountDownTimer(120000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int  s = (int) millisUntilFinished / 1000;
                getCodeButton.setText(StringUtils2.concat(String.valueOf(s), "S"));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the send button and the phone field become usable again
                // for a resend.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(context.getString(R.string.shopping_cart_send_phone));
                phoneInput.setEnabled(true);
            }
        };

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sendPhoneCode();
                ClickTracker.trackClick(v);
            }
        });

        // Any dismissal stops the countdown and restores the send label, so no countdown keeps
        // running after the dialog closes.
        dialog.setOnDismissListener((dialogInterface) -> resetCodeButton());

        // The runnable given to setupDialog only closes the dialog. Submitting the code is
        // attached to positiveButton in setPhoneInfo().
        setupDialog(context.getString(R.string.shopping_cart_cod_phone_title), "",
                context.getString(R.string.shopping_cart_submit_code), new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });

        panel.addView(content);
    }

    public void setVerifiedListener(PhoneVerifiedListener verifiedListener) {
        this.verifiedListener = verifiedListener;
    }

    public interface PhoneVerifiedListener {
        void onVerified(String phoneNum);
    }
}
