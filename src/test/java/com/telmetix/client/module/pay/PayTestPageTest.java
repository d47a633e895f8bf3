/*
 * Runs the Braintree test page against a small HTTP server that each test starts on the loopback
 * address. The server records every request under /pay/ and answers getClientToken with a fixed
 * token, and the system property telmetix.paytest.base points the page at the server's port. The
 * test fetches the token, opens the Drop-in, returns a cancel and checks that no further request
 * reached the server.
 */
package com.telmetix.client.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telmetix.client.R;
import com.telmetix.client.module.pay.activity.PayTestActivity;
import com.telmetix.client.module.shopcart.CartTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Braintree test page. Its test payment server is a setting (telmetix.paytest.base) that
 * here points at a small server of this test on this machine; the page fetches the client token
 * from it and opens the Drop-in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTestPageTest extends CartTestBase {

    private HttpServer payServer;
    /**
     * The server's handler thread adds to this list while the test thread reads it, hence the
     * copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void startPayServer() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back for the property.
        payServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context catches every path under /pay/, so a request to any pay path is recorded,
        // not only the token request.
        payServer.createContext("/pay/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            // Only the token path gets a token; any other path gets an empty data field.
            byte[] reply = ("/pay/getClientToken".equals(exchange.getRequestURI().getPath())
                    ? "{\"data\":\"sandbox-test-token\"}" : "{\"data\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        payServer.start();
        // The property must name the port the server actually bound, so it is set after start().
        System.setProperty("telmetix.paytest.base", "http://127.0.0.1:" + payServer.getAddress().getPort());
    }

    @After
    public void stopPayServer() {
        // Stopping with no delay and clearing the property keeps later tests from reaching this
        // server.
        payServer.stop(0);
        System.clearProperty("telmetix.paytest.base");
    }

    @Test
    public void theTokenComesFromTheConfiguredServerAndOpensTheDropIn() {
        PayTestActivity page = open(new Intent(), PayTestActivity.class);
        TextView token = page.findViewById(R.id.tvShowClientToken);

        page.findViewById(R.id.tvClientToken).performClick();
        await("the client token", () -> "sandbox-test-token".equals(token.getText().toString()));
        assertTrue(calls.get(0).startsWith("POST /pay/getClientToken"));

        page.findViewById(R.id.tvPay).performClick();
        ShadowActivity.IntentForResult dropIn = shadowOf(page).getNextStartedActivityForResult();
        // The page starts the Drop-in for a result with request code 1.
        assertEquals(1, dropIn.requestCode);

        // the Drop-in stand-in only ever cancels: no nonce goes to the server
        shadowOf(page).receiveResult(dropIn.intent, Activity.RESULT_CANCELED, null);
        // After the cancel the call count stays at the single token request.
        assertEquals(1, calls.size());
    }

}
