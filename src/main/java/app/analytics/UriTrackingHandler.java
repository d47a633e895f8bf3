/*
 * Copies tracking query parameters from an incoming URI onto a PageRecord: the banner id, and a
 * source type of "wap" or "push".
 */
package app.analytics;

import android.net.Uri;
import android.text.TextUtils;

import app.recommend.PageRecord;
import app.recommend.UriParser;

public class UriTrackingHandler extends UriParser {
    @Override
    public void handle(PageRecord pageRecord, Uri uri) {
        String bid = getQueryParam(uri, "bid");//banner id
        if (!TextUtils.isEmpty(bid)) {
            // The banner id goes onto the next record, not the current one.
            pageRecord.getNext().bannerId = bid;
        }
        String isWap = getQueryParam(uri, "is_wap");//是否是h5页面
        String wapFlag = "0";
        if (!TextUtils.isEmpty(isWap) && "1".equals(isWap)) {
            wapFlag = "1";
        }
        // is_wap must be exactly "1"; any other value leaves sourceType unchanged.
        if ("1".equals(wapFlag)) {
            pageRecord.sourceType = "wap";
        }
        String pushKey = getQueryParam(uri, "push_key");//push id
        if (!TextUtils.isEmpty(pushKey)) {
            // Checked after is_wap, so a URI with both a push_key and is_wap=1 ends with
            // sourceType "push".
            pageRecord.sourceType = "push";
        }

    }
}
