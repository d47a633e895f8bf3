/*
 * Works out which analytics page key a category screen was opened as, using the intent's
 * "search_key" and "type" extras, and writes that key and its page name into the given PageRecord.
 * A non-empty search key takes priority. Missing or unlisted types fall back to the plain
 * tab-content key.
 */
package app.category.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.TrackingPageMap;
import app.recommend.PageRecord;
import app.recommend.RecManager;

import com.telmetix.client.module.category.activity.TabContentActivity;

public class CategoryIntentRouter {

    public static void routeCategoryIntent(Context context, Intent intent, PageRecord pageRecord) {
        if (pageRecord == null) {
            return;
        }
        String currentPageName = TrackingPageMap.tabContentKey;
        String searchKey = intent.getStringExtra("search_key");
        // A search overrides the type extra entirely, even when a type is present.
        if (!TextUtils.isEmpty(searchKey)) {
            currentPageName = TrackingPageMap.tabContentSearchResultKey;
        } else {
            // A missing extra reads as 0, which lands in the default branch and keeps
            // tabContentKey.
            int intentType = intent.getIntExtra("type", 0);
            switch (intentType) {
                case 109:
                    currentPageName = TrackingPageMap.tabContentBestSellerKey;
                    break;
                case 110:
                    currentPageName = TrackingPageMap.tabContentNewArrivalKey;
                    break;
                case 111:
                    currentPageName = TrackingPageMap.tabContentSpecialKey;
                    break;
                case 112:
                    currentPageName = TrackingPageMap.tabContentDynamicKey;
                    break;
                case 117:
                    currentPageName = TrackingPageMap.tabContentClearanceKey;
                    break;
                case 113:
                default:
                    break;
            }
        }
        // The record is rewritten only while its currentPage still equals the activity's simple
        // name. After one call it holds the new key, so a second call on the same record changes
        // nothing.
        if (TabContentActivity.class.getSimpleName().equals(pageRecord.currentPage)) {
            pageRecord.currentPage = currentPageName;
            pageRecord.pageName = RecManager.getFactory().getPageName(currentPageName);
        }
    }
}
