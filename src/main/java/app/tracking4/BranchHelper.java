/*
 * Holds two unrelated Branch helpers. A static lastUrl with its time stamp tells whether a URL
 * repeats the one recorded by setLastUrl within ten seconds, where a repeat means equal or sharing
 * the part before the first '/' or '?'. sendCommerceEvent reports a placed order to Branch.
 */
package app.tracking4;

import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import app.util.CrashReporter;

import app.tracking2.Analytics;

import app.logging.Logger;

import io.branch.referral.Branch;
import io.branch.referral.util.CommerceEvent;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.Product;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class BranchHelper {
    /**
     * Assign it through setLastUrl so that lastUrlTime moves with it.
     */
    public static String lastUrl = "";
    private static long lastUrlTime;

    // Strips the scheme and everything from the first '/' or '?' on
    static String trimUrl(String url) {
        try {
            if (!url.contains("://")) {
                return url;
            }

            url = url.substring(url.indexOf("://") + 3);
            if (!url.contains("?") && !url.contains("/")) {
                return url;
            }

            String patternStr;

            // Trace for a.b/c?d=1: once the scheme is cut, the '?' pattern is chosen, but '/'
            // comes first, so the '/' pattern wins and the lazy (.+?) captures a.b. For a.b?x=/y
            // the '?' pattern stays and also gives a.b.
            patternStr = url.contains("?") ? "^(.+?)\\?.*" : "^(.+?)/.*";

            if (url.contains("/") && url.indexOf("/") < url.indexOf("?")) {
                patternStr = "^(.+?)/.*";
            }

            Matcher matcher = Pattern.compile(patternStr).matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return url;
    }

    public static boolean matchesLastUrl(String url) {
        // The last URL is only remembered for ten seconds
        if (System.currentTimeMillis() - lastUrlTime > 1000 * 10) {
            // lastUrlTime starts at zero, so before the first setLastUrl this clears lastUrl and
            // the method returns false.
            lastUrl = "";
        }

        if (StringUtils.isEmpty(lastUrl)) {
            return false;
        }

        if (url.equals(lastUrl)) {
            return true;
        }

        //如果是同一个
        if (StringUtils.equals(trimUrl(lastUrl), trimUrl(url))) {
            // A different URL on the same host, such as a.b/x after a.b/y, is reported as a page
            // view and still counts as a match.
            Analytics.getTracker().trackPage(url, null);
            return true;
        }
        return false;
    }

    public static void setLastUrl(String lastUrl) {
        BranchHelper.lastUrl = lastUrl;
        BranchHelper.lastUrlTime = System.currentTimeMillis();
    }

    public static void sendCommerceEvent(String transactionID, double revenue, double tax, double shipping, ArrayList<PlaceOrderBean.SelectItem> cartItems) {
        try {
            Branch branch = Branch.getInstance();

            CommerceEvent commerceEvent = new CommerceEvent();
            // A null cartItems list or any Branch error ends in the catch, so no event is sent;
            // the currency is always USD.
            for (PlaceOrderBean.SelectItem item : cartItems) {
                Product product = new Product();
                product.setPrice(item.final_price);
                product.setSku(item.botCat);
                product.setName(item.products_name);
                product.setQuantity(item.quantity);
                commerceEvent.addProduct(product);
            }
            commerceEvent.setRevenue(revenue);
            commerceEvent.setCurrencyType(CurrencyType.USD);
            commerceEvent.setTransactionID(transactionID);
            commerceEvent.setShipping(shipping);
            commerceEvent.setTax(tax);

            branch.sendCommerceEvent(commerceEvent, null, null);
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

}
