/*
 * Reports an opened deep-link URI to the analytics tracker along with fixed attribution fields;
 * the short form sends no source.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import app.tracking2.Analytics;

public class DeepLinkUtils {

    public static void trackDeepLink(Context context,Uri uri){
        trackDeepLinkWithSource(context,uri,"",false);
    }

    public static void trackDeepLinkWithSource(Context context, Uri uri,String source,boolean isShowCoupon){
        HashMap<String,String> eventData = new HashMap<String,String>();
        // The source is stored under the "appsfly" key only when it is non-empty, so the "" passed
        // by trackDeepLink adds no entry.
        if (!TextUtils.isEmpty(source))
            eventData.put("appsfly",source);
        eventData.put("only_attribution","1");
        eventData.put("api_priority","2");
        Analytics.getTracker().trackUri(uri, eventData,null);
    }

}
