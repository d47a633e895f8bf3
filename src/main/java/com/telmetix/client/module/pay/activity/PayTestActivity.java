/*
 * Test screen for a Braintree Drop-in payment round trip against the host from payTestHost. One
 * button fetches a client token from /pay/getClientToken and shows it. The pay button, once a
 * token is held, launches Drop-in with request code 1. onActivityResult takes the nonce from a
 * successful result and posts it to /pay/checkout, whose reply is shown in a toast. The class also
 * implements the Braintree cancel, error and nonce-created listener interfaces.
 */
package com.telmetix.client.module.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.http.core.HttpRequest;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.parser.ResponseParser;
import com.telmetix.client.network.response.HttpResponse;
import org.apache.commons.lang3.StringUtils;


import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayTestActivity extends BaseActivity implements BraintreeCancelListener, BraintreeErrorListener, com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener {


    /**
     * The test payment server. A setting (the system property "telmetix.paytest.base") names it;
     * it is this machine unless the setting says otherwise.
     */
    static String payTestHost() {
        // The property is read on every call, so a value set after start-up applies to the next
        // request.
        return System.getProperty("telmetix.paytest.base", "http://127.0.0.1:8080");
    }

    private TextView clientTokenButton;

    private TextView clientTokenText;
    /**
     * Null until fetchClientToken gets a reply; while it is null or zero-length, the pay button
     * does nothing.
     */
    private String clientToken;
    private TextView payButton;

    @Override
    protected void init() {

    }

    @Override
    protected void applyStatusBarStyle() {

    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_pay_test);

        try {
            // The created fragment is not kept. If the key is rejected, the
            // InvalidArgumentException is caught and the screen still loads.
            BraintreeFragment.newInstance(this, "YOUR_BRAINTREE_TOKENIZATION_KEY");
        } catch (InvalidArgumentException e) {
        }

        clientTokenText = findViewById(R.id.tvShowClientToken);
        clientTokenButton = findViewById(R.id.tvClientToken);
        clientTokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchClientToken();
            }
        });
        payButton = findViewById(R.id.tvPay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotEmpty is false for a null or zero-length token, so taps before a token
                // arrives are dropped.
                if (StringUtils.isNotEmpty(clientToken)) {
                    DropInRequest request = new DropInRequest();
                    request.clientToken(clientToken);

                    // Request code 1 is the only code onActivityResult handles.
                    startActivityForResult(request.getIntent(PayTestActivity.this), 1);
                }
            }
        });
    }

    public void fetchClientToken() {
        // The body map is left empty, so the token request sends no parameters.
        Map<String, String> body = new HashMap<>();
        HttpRequest<String> request = new HttpRequest<>(this, payTestHost(), "/pay/getClientToken", body);
        request.setParser(new ResponseParser<>());
        request.setCallback(new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                app.logging.Logger.log("getClientToken", response.body);
                try {
                    // The raw response.body is parsed rather than the data argument. A missing
                    // "data" key gives an empty token, which keeps the pay button inert.
                    JSONObject result = new JSONObject(response.body);
                    clientToken = result.optString("data");
                    clientTokenText.setText(clientToken);
                } catch (Exception e) {
                    app.logging.Logger.log("getClientToken", e.toString());
                    Toast.makeText(PayTestActivity.this, "client token reply unreadable", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(HttpResponse response, Throwable throwable) {

            }

            @Override
            public void onFinish(HttpResponse response) {

            }
        });
        request.execute();
    }

    public void sendNonce(String nonce) {
        Map<String, String> body = new HashMap<>();
        // The nonce is the only body field sent to checkout.
        body.put("payment_method_nonce", nonce);
        HttpRequest<String> request = new HttpRequest<>(this, payTestHost(), "/pay/checkout", body);
        request.setParser(new ResponseParser<>());
        request.setCallback(new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                app.logging.Logger.log("sendNonce", response.body);
                try {
                    JSONObject result = new JSONObject(response.body);
                    // The toast shows the reply as JSONObject re-serializes it, not the raw body
                    // text.
                    Toast.makeText(PayTestActivity.this, "checkout: " + result.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    app.logging.Logger.log("sendNonce", e.toString());
                    Toast.makeText(PayTestActivity.this, "checkout reply unreadable", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onError(HttpResponse response, Throwable throwable) {

            }

            @Override
            public void onFinish(HttpResponse response) {

            }
        });
        request.execute();
    }

    @Override
    public void onCancel(int requestCode) {
        Toast.makeText(this, "3DS canceled", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only a RESULT_OK reply carries a DropInResult. Its nonce is logged with the
                    // device data and description, then posted to checkout.
                    DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    app.logging.Logger.log("onActivityResult", "ok, " + result.getDeviceData() + " nonce:"+result.getPaymentMethodNonce().getNonce()+" desc: " + result.getPaymentMethodNonce().getDescription());
                    sendNonce(result.getPaymentMethodNonce().getNonce());
                } else if (resultCode == RESULT_CANCELED) {
                    app.logging.Logger.log("onActivityResult", "cancel");
                } else {
                    // Any other result code carries the failure as a serializable extra, and that
                    // failure is only logged.
                    Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                    app.logging.Logger.log("onActivityResult", error.toString());
                }
                break;
        }
    }

    @Override
    public void onError(Exception error) {
        // Field errors are looked up by nesting: first the creditCard group, then its
        // expirationMonth entry.
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                Object s = cardErrors.errorFor("expirationMonth");
            }
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Nonces arriving through this listener are only shown; unlike the Drop-in path, nothing
        // is sent to checkout from here.
        Toast.makeText(this, "nonce:"+paymentMethodNonce.getNonce(), Toast.LENGTH_LONG).show();
    }
}
