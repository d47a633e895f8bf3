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
import com.braintreepayments.api.r.b;
import com.braintreepayments.api.r.l_2;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.http.core.HttpRequest;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.parser.ResponseParser;
import com.telmetix.client.network.response.HttpResponse;
import com.telmetix.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Test screen for Braintree Drop-in. It fetches a client token, launches Drop-in with it, and
 * posts the returned nonce to the checkout endpoint.
 */
public class PayTestActivity extends BaseActivity implements l_2, b, com.braintreepayments.api.r.c_2 {


    private TextView clientTokenButton;
    private TextView clientTokenText;
    private String clientToken;
    private TextView payButton;

    @Override
    protected void init() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pay_test);

        try {
            // Attaches a BraintreeFragment to this activity so Braintree calls back into the
            // listener methods below. If the key is rejected, no fragment is created.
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
                // Pay does nothing until a non-empty client token has been fetched.
                if (StringUtils.isNotEmpty(clientToken)) {
                    DropInRequest request = new DropInRequest();
                    request.b(clientToken);

                    // Request code 1 must match the case handled in onActivityResult.
                    startActivityForResult(request.getIntent(PayTestActivity.this), 1);
                }
            }
        });
    }

    public void fetchClientToken() {
        Map<String, String> body = new HashMap<>();
        // Sent with an empty body. The token comes back in the "data" field of the JSON response.
        HttpRequest<String> request = new HttpRequest<>(this, "http://203.0.113.10:8080", "/pay/getClientToken", body);
        request.setParser(new ResponseParser<>());
        request.setCallback(new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                g.a.a.c_2.b("getClientToken", response.body);
                // If parsing fails, clientToken keeps its previous value.
                try {
                    JSONObject result = new JSONObject(response.body);
                    // optString yields an empty string when "data" is missing, so Pay stays
                    // inactive.
                    clientToken = result.optString("data");
                    clientTokenText.setText(clientToken);
                } catch (Exception e) {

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
        // The nonce is sent under the key "payment_method_nonce".
        body.put("payment_method_nonce", nonce);
        HttpRequest<String> request = new HttpRequest<>(this, "http://203.0.113.10:8080", "/pay/checkout", body);
        request.setParser(new ResponseParser<>());
        request.setCallback(new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                g.a.a.c_2.b("sendNonce", response.body);
                try {
                    JSONObject result = new JSONObject(response.body);
                } catch (Exception e) {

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
    public void i(int requestCode) {
        Toast.makeText(this, "3DS canceled", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only RESULT_OK sends a nonce to the server. A cancel just logs.
                if (resultCode == RESULT_OK) {
                    DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    g.a.a.c_2.b("onActivityResult", "ok, " + result.b() + " nonce:"+result.c().c()+" desc: " + result.c().getDescription());
                    sendNonce(result.c().c());
                } else if (resultCode == RESULT_CANCELED) {
                    g.a.a.c_2.b("onActivityResult", "cancel");
                } else {
                    // Any other result code is read as an error carried in the EXTRA_ERROR extra,
                    // so data must be non-null here.
                    Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                    g.a.a.c_2.b("onActivityResult", error.toString());
                }
                break;
        }
    }

    @Override
    public void onError(Exception error) {
        // Only ErrorWithResponse is inspected, and only its "creditCard" errors.
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                Object s = cardErrors.errorFor("expirationMonth");
            }
        }
    }

    @Override
    public void t(PaymentMethodNonce paymentMethodNonce) {
        Toast.makeText(this, "nonce:"+paymentMethodNonce.c(), Toast.LENGTH_LONG).show();
    }
}
