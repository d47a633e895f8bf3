package exposure2;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.PoaLevelBiInfo;

import app.tracking2.ExposureTags;
import app.tracking7.ViewTracking;
import exposure3.RecyclerExposureTracker;

/**
 * Marks what the user is shown for exposure reporting. A marked view carries its item id, its
 * position (the list or block it belongs to) and its product-option details as view tags; the
 * RecyclerExposureTracker of its list reads them when the view comes into sight and reports it. A
 * bound list is given its name as position and a tracker that reports its rows when scrolling
 * stops.
 */
public class ExposureTracker {

    private static final ExposureConfig ALWAYS = new ExposureConfig() {
        @Override
        public boolean isEnabled() {
            return true;
        }
    };

    private ExposureTracker() {
    }

    /**
     * Marks a view as an exposure target.
     *
     * @param view       the view whose showing counts
     * @param anchor     the row that holds it, or null; it carries the position when it is set
     * @param itemId     the product or banner shown
     * @param position   the list or block name, or null to keep the list's own
     * @param poaInfo    the product-option details, or null
     */
    public static void mark(View view, View anchor, String itemId, String position, PoaLevelBiInfo poaInfo) {
        if (view == null) {
            return;
        }
        view.setTag(ExposureTags.trackKey, Boolean.TRUE);
        view.setTag(ExposureTags.productsIdKey, itemId);
        if (!TextUtils.isEmpty(position)) {
            View holder = anchor != null ? anchor : view;
            holder.setTag(ExposureTags.positionKey, position);
        }
        if (poaInfo != null) {
            view.setTag(ExposureTags.detailLevelKey, poaInfo.getDetailLevel());
            view.setTag(ExposureTags.poaKey, poaInfo.getPoa());
            view.setTag(ExposureTags.poaSetKey, poaInfo.getPoaSet());
        }
    }

    /**
     * Binds a list: its name becomes the position of its rows, and its adapter's tracker (or a
     * tracker of its own) reports the rows in sight each time scrolling stops. Binding the same
     * list again only renames it.
     *
     * @param pageContext the page the list belongs to; the reported page is read from the list's
     *                    context when rows are reported
     */
    public static RecyclerExposureTracker bindList(RecyclerView recyclerView, Object pageContext, String listName) {
        if (recyclerView == null) {
            return null;
        }
        if (!TextUtils.isEmpty(listName)) {
            recyclerView.setTag(ExposureTags.positionKey, listName);
        }
        Object bound = recyclerView.getTag(R.id.track_exposure_tracker);
        if (bound instanceof RecyclerExposureTracker) {
            return (RecyclerExposureTracker) bound;
        }
        RecyclerExposureTracker tracker = null;
        if (recyclerView.getAdapter() instanceof ExposureAdapter
                && ((ExposureAdapter) recyclerView.getAdapter()).getTracker() instanceof RecyclerExposureTracker) {
            tracker = (RecyclerExposureTracker) ((ExposureAdapter) recyclerView.getAdapter()).getTracker();
        }
        if (tracker == null) {
            tracker = new RecyclerExposureTracker(ALWAYS);
        }
        tracker.bindRecyclerView(recyclerView);
        recyclerView.setTag(R.id.track_exposure_tracker, tracker);
        return tracker;
    }

    /**
     * Tags a view for click tracking: a custom name for its path, whether its index counts, and
     * that index (-1 for none).
     */
    public static void track(View view, String customName, boolean trackIndex, int index) {
        if (view == null) {
            return;
        }
        if (customName != null) {
            ViewTracking.setCustomName(view, customName);
        }
        if (trackIndex) {
            view.setTag(ExposureTags.trackIndexTag, Boolean.TRUE);
        }
        if (index > -1) {
            view.setTag(ExposureTags.indexTag, index);
        }
    }

    /** A view whose showing is reported whatever its list's rules say. */
    public static void track(View view) {
        if (view != null) {
            view.setTag(ExposureTags.trackKey, Boolean.TRUE);
            view.setTag(ExposureTags.forceExposeKey, Boolean.TRUE);
        }
    }

    /** An item marked with whether it is reported even where its list does not report. */
    public static void setExposureInfo(View view, String itemId, String position, boolean exposureEnable) {
        mark(view, null, itemId, position, null);
        if (view != null) {
            view.setTag(ExposureTags.exposureEnableKey, exposureEnable);
        }
    }

    // The names below are the ones the screens call; each is one of the three forms above.

    public static void track(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void track(View view, View anchor, String itemId, String position) {
        mark(view, anchor, itemId, position, null);
    }

    public static void track(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void trackExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackExposure(View view, View anchor, String itemId, String position) {
        mark(view, anchor, itemId, position, null);
    }

    public static void trackExposure(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bind(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void bind(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bindExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void bindExposure(View view, String itemId, String position, PoaLevelBiInfo poaInfo) {
        mark(view, null, itemId, position, poaInfo);
    }

    public static void bindExposure(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void attach(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void attachExposure(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bindRecycler(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bindRecyclerView(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bindListExposure(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void trackExposureList(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void trackRecyclerExposure(RecyclerView recyclerView, Object pageContext, String listName) {
        bindList(recyclerView, pageContext, listName);
    }

    public static void bindView(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void bindViewExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void bindBanner(View view, String bannerId, String position) {
        mark(view, null, bannerId, position, null);
    }

    public static void bindItemView(View view, View anchor, String itemId, String position) {
        mark(view, anchor, itemId, position, null);
    }

    public static void setTrackInfo(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackBanner(View view, String bannerId, String position) {
        mark(view, null, bannerId, position, null);
    }

    public static void trackBanner(View view, View anchor, String bannerId, String position) {
        mark(view, anchor, bannerId, position, null);
    }

    public static void trackBannerExposure(View view, String bannerId, String position) {
        mark(view, null, bannerId, position, null);
    }

    public static void trackExposureItem(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackItemExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackExposureView(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackImageExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackViewExposure(View view, String itemId, String position) {
        mark(view, null, itemId, position, null);
    }

    public static void trackProduct(View view, String productsId, String position) {
        mark(view, null, productsId, position, null);
    }

    public static void trackProductImage(View view, View anchor, String productsId, String position) {
        mark(view, anchor, productsId, position, null);
    }

    public static void trackProductExposure(View view, String productsId, String position) {
        mark(view, null, productsId, position, null);
    }

    public static void trackProductExposure(View view, String productsId, String position, PoaLevelBiInfo poaInfo) {
        mark(view, null, productsId, position, poaInfo);
    }

    public static void trackProductExposure(View view, View anchor, String productsId, String position) {
        mark(view, anchor, productsId, position, null);
    }
}
