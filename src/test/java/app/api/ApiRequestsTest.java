/*
 * Sends real requests through ApiRequests and checks what reaches the callback. Outcome records
 * the success or failure reported. Its await runs the main looper until onStart marks the request
 * done. register creates an account before a test goes on, and the session from that sign-up is
 * what lets the later list call through.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmetix.client.StandInTestBase;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import apiresult.ApiResult;
import callback.RequestCallback;

/** Calls through ApiRequests, on the network layer the app sets up at start, to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest extends StandInTestBase {

    /** Records what the request reports; onStart comes last, after success or failure. */
    static class Outcome<T> implements RequestCallback<T> {
        T data;
        ApiResult result;
        Throwable error;
        boolean succeeded;
        /**
         * Set only in onStart. Because onStart comes after success or failure, await returns only
         * once the result fields are filled.
         */
        boolean done;

        @Override
        public void onStart(ApiResult result) {
            done = true;
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            this.result = result;
            this.error = t;
        }

        @Override
        public void onSuccess(T data, ApiResult result) {
            this.data = data;
            this.result = result;
            succeeded = true;
        }

        /**
         * Up to 500 rounds of 20 ms, about ten seconds. Each round runs the tasks queued on the
         * main looper so that callbacks posted there are delivered. With no onStart by then, the
         * test fails.
         */
        Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("no answer from the request", done);
            return this;
        }
    }

    private static void register(String email, String password) throws InterruptedException {
        Outcome<String> signUp = new Outcome<>();
        ApiRequests.register(app(), email, password, "", "", "0", signUp);
        // A failed sign-up stops the test here, rather than in a later and more confusing
        // assertion.
        assertTrue(signUp.await().succeeded);
    }

    @Test
    public void aRefusalEndsInFailureWithTheServersCodeAndMessage() throws InterruptedException {
        register("refused@example.com", "right-password");

        // The wrong password ends in failure. The result carries the server's own code 10001 in
        // httpStatus, resultCode "01" and the server's message, and no data.
        Outcome<LoginBean> wrong = new Outcome<>();
        ApiRequests.login(app(), "refused@example.com", "wrong-password", wrong);
        wrong.await();

        assertTrue(!wrong.succeeded);
        assertEquals("01", wrong.result.resultCode);
        assertEquals(10001, wrong.result.httpStatus);
        assertEquals("Incorrect email or password.", wrong.result.extraInfo);
        assertNull(wrong.data);

        // The right password then signs in, which shows the refusal above came from the password
        // and not the account.
        Outcome<LoginBean> right = new Outcome<>();
        ApiRequests.login(app(), "refused@example.com", "right-password", right);
        right.await();
        assertTrue(right.succeeded);
        assertEquals("refused@example.com", right.data.email);
    }

    @Test
    public void aSignedInListCallCarriesTheSessionAndItsPaging() throws InterruptedException {
        register("lists@example.com", "secret-123");

        Outcome<List<AddressBean>> addresses = new Outcome<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10");
        // The list call is sent by submit() on what getAddressList returns.
        ApiRequests.getAddressList(app(), params, addresses, null).submit();
        addresses.await();

        // Without the session cookie of the sign-up the server refuses with 20001.
        assertTrue(addresses.result.extraInfo, addresses.succeeded);
        // A new account has no addresses. The paging in errorInfo gives page size 10, one page and
        // a total of 0.
        assertEquals(0, addresses.data.size());
        assertNotNull(addresses.result.errorInfo);
        assertEquals(10, addresses.result.errorInfo.getPageSize());
        assertEquals(1, addresses.result.errorInfo.getPageCount());
        assertEquals(0, addresses.result.errorInfo.getTotalCount());
    }
}
