/*
 * Provides static one-line wrappers that forward a view and a value to ViewTracking, TrackingIds
 * or ExposureTracker, or store a string tag on the view. Despite their names, none of these
 * methods sets any text. Only some of the wrappers check for a null view; the others hand it on
 * unchecked.
 */
package views;

import android.view.View;

import com.telmetix.client.R;

import app.tracking7.TrackingIds;
import app.tracking7.ViewTracking;
import exposure2.ExposureTracker;

public class ViewHelper {
    public static void setSafeText(View view, String value){if (view!=null){ViewTracking.setViewSuffix(view, value);}}
    public static void setStyledText(View view, String value){ViewTracking.setManualPath(view, value);}
    /**
     * The value is stored under the banner_id tag key, so it does not overwrite the view's plain
     * tag.
     */
    public static void setBannerTag(View view, String value){if (view!=null){view.setTag(R.id.banner_id, value);}}
    public static void setVisibleIf(View view, boolean value){if (value){TrackingIds.markAsTracked(view);}}
    /**
     * Only codes of 0 or more mark the view and set its order; -1 is the value the wrappers below
     * pass to mean no index.
     */
    public static void applyStyle(View view, int code){if (code>-1){TrackingIds.markAsTracked(view);ViewTracking.setViewOrder(view, code);}}
    public static void setProductsTag(View view, String value){if (view!=null){view.setTag(R.id.products_id, value);}}
    /**
     * Forwards with a false flag and an index of -1.
     */
    public static void setTrackedText(View view, String text){ExposureTracker.track(view, text, false, -1);}
    public static void setPlainText(View view, String value){ViewTracking.setCustomName(view, value);}
    public static void setTrackedTextFlag(View view, String text, boolean value){ExposureTracker.track(view, text, value, -1);}
    public static void setTrackedTextIndexed(View view, String text, boolean value, int code){ExposureTracker.track(view, text, value, code);}
    /**
     * These variants pass a null text to ExposureTracker.
     */
    public static void setTrackedFlag(View view, boolean value){ExposureTracker.track(view, null, value, -1);}
    public static void setTrackedFlagIndexed(View view, boolean value, int code){ExposureTracker.track(view, null, value, code);}
    /**
     * Tracks only when value is true; otherwise it does nothing.
     */
    public static void trackIfVisible(View view, boolean value){if (value){ExposureTracker.track(view, null, false, -1);}}
}
