/*
 * Adds the PageRegistry counts for WebViewActivity and PayActivity into one total.
 */
package app.feed;

import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.pay.activity.PayActivity;

import app.resources3.PageRegistry;

public class TrackedPageCounter {
    public static int countTrackedPages() {
        return PageRegistry.getInstance().countOf(WebViewActivity.class) + PageRegistry.getInstance().countOf(PayActivity.class);
    }
}
