/*
 * Builds analytics events through Analytics. Each method creates an event or request from an event
 * id and an AppContext, optionally sets an event key, fills named slots (string1 to string5, text1
 * to text4) and sends it. Most of them put the current AppState locale in string3 or in a
 * setStrings position. The three short wrappers only fix the id and key for the shared
 * trackHotFilter and trackCategoryOperation builders.
 */
package app.tracking4;

import com.telmetix.client.module.category.bean.HotFilterBean;
import com.telmetix.client.module.home.bean.CategoryOperation;

import app.config.AppState;

import app.tracking2.Analytics;

import page.AppContext;

import event.TrackEvent;

public class EventTracker {
    public static void trackHotFilter(String eventId, String event2, HotFilterBean hotFilterBean, AppContext appContext) {
        TrackEvent event = Analytics.createEvent(eventId, appContext);
        event.put("string1", event2);
        event.put("string2", hotFilterBean.title);
        event.put("string3", AppState.getInstance().locale);
        // string5, text1 and text3 are sent as empty strings rather than left out, and no event
        // key is set.
        event.put("string5", "");
        event.put("text1", "");
        event.put("text2", hotFilterBean.type);
        event.put("text3", "");
        event.send();
    }

    public static void trackCategoryOperation(String eventId, String eventKey, CategoryOperation result,
                                              String text2, AppContext appContext) {
        TrackEvent route = Analytics.createEvent(eventId, appContext);
        // The event returned by setEventKey is the one filled and sent below.
        TrackEvent event = route.setEventKey(eventKey);

        event.put("string2", text2);
        event.put("string3", AppState.getInstance().locale);


        // Only the first three list entries are used: index 0 goes to string1, 1 to string5 and 2
        // to text1. A list of two leaves text1 unset, a longer one drops the rest, and a null
        // result or list sends only string2 and string3.
        if (result != null && result.categoryList != null) {
            for (int i = 0; i < result.categoryList.size(); i++) {
                if (i == 0) {
                    event.put("string1", result.categoryList.get(i));
                } else if (i == 1) {
                    event.put("string5", result.categoryList.get(i));
                } else if (i == 2) {
                    event.put("text1", result.categoryList.get(i));
                }
            }
        }
        event.send();
    }

    public static void trackDynamicPage(CategoryOperation result, String text2, AppContext appContext) {
        trackCategoryOperation("20253050202", "android_top_dynamicPagetext", result, text2, appContext);
    }

    public static void trackHotFilterPage(String event2, HotFilterBean hotFilterBean, AppContext appContext) {
        trackHotFilter("21304210041", event2, hotFilterBean, appContext);
    }

    public static void trackCategoryAZ(CategoryOperation result, String text2, AppContext appContext) {
        trackCategoryOperation("19105225355", "top_category_AZoperation_text_190417", result, text2, appContext);
    }

    public static void trackSecondCategory(String text3, String text2, String string5, String text1, String string1, AppContext appContext) {
        // setStrings is positional: it gets text2, string1, the locale, null and string5 in that
        // order, so renaming parameters must not reorder these arguments.
        Analytics.createEvent("19163025600", appContext)
                .setEventKey("right_secondcategory_text_190613")
                .setStrings(text2, string1, AppState.getInstance().locale, null, string5)
                .put("text1", text1)
                .put("text3", text3)
                .send();
    }

    /**
     * The arguments come in the order text1, text3, text2, text4, but each is stored under its own
     * name. The three video methods use createRequest, with ids that differ only in the last
     * digit.
     */
    public static void trackVideoDuration(AppContext appContext, String text1, String text3, String text2, String text4) {
        Analytics.createRequest("19346042767", appContext)
                .setEventKey("product_video_duration_191213")
                .put("text1", text1)
                .put("text2", text2)
                .put("text3", text3)
                .put("text4", text4)
                .send();
    }

    public static void trackVideoEnd(AppContext appContext, String text1, String text4) {
        Analytics.createRequest("19346042768", appContext)
                .setEventKey("product_video_end_191213")
                .put("text1", text1)
                .put("text4", text4)
                .send();
    }

    public static void trackVideoViewCount(AppContext appContext, String text1, String text3, String text4) {
        Analytics.createRequest("19346042766", appContext)
                .setEventKey("product_video_viewcount_191213")
                .put("text1", text1)
                .put("text3", text3)
                .put("text4", text4)
                .send();
    }

    public static void trackSearchKeyword(String text, AppContext appContext) {
        // Each call sends two events with the same id and key: one through setStrings with an
        // empty first value, and one carrying only the locale in text3.
        Analytics.createEvent("18353210222", appContext)
                .setEventKey("middle_searchKeyword_text_181221")
                .setStrings("", text, AppState.getInstance().locale)
                .send();
        Analytics.createEvent("18353210222", appContext)
                .setEventKey("middle_searchKeyword_text_181221")
                .put("text3", AppState.getInstance().locale)
                .send();
    }

    public static void trackYouMayFilter(String text2, String text, AppContext appContext) {
        // setStrings gets text2, text and the locale, three values rather than the five in
        // trackSecondCategory.
        Analytics.createEvent("19155015023", appContext)
                .setEventKey("middle_youmayfilter_text_19065")
                .setStrings(text2, text, AppState.getInstance().locale)
                .send();
    }

    /**
     * A category tile chosen in the category tree: the top, middle and leaf categories go to
     * string1, string2 and string5, the tile's name to text1 and text2, and the page type of the
     * screen to text3.
     */
    public static void trackCategorySelect(String topCategory, String midCategory, String leafCategory,
                                           String text1, String text2, String pageType) {
        // Unlike the other methods, it builds a fresh AppContext holding only the page type, so no
        // caller context reaches this event.
        Analytics.createRequest("category_select", new AppContext().setPageType(pageType))
                .setEventKey("middle_category_select")
                .put("string1", topCategory)
                .put("string2", midCategory)
                .put("string3", AppState.getInstance().locale)
                .put("string5", leafCategory)
                .put("text1", text1)
                .put("text2", text2)
                .put("text3", pageType)
                .send();
    }
}
