package exposure;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import exposure2.ExposureCollector;
import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.visualanalytics.EventDataAPI;

/**
 * The exposures of one container (a page or a list): each shown item or anchor view counts once,
 * keyed by the hash of its view path, until clear(). Recorded exposures wait until
 * flushExposures(), which hands each as shown to ExposureCollector's batch and reports it as an
 * "$AppExposure" event.
 */
public class CompositeDisposable {

    static final String EVENT_EXPOSURE = "$AppExposure";

    private final Set<String> innerItems = new HashSet<>();
    private final Set<String> scrollParents = new HashSet<>();
    private final List<ExposureCollectData> pending = new ArrayList<>();

    /** An item view shown inside a list; nothing happens for a null view or a repeat. */
    protected void recordItemExposure(ExposureCollectData data, RecyclerView scrollParent, View view) {
        if (view != null) {
            record(innerItems, data);
        }
    }

    /** The view that anchors an exposure (the item view itself, or the list it sits in). */
    protected void recordAnchorExposure(View anchorView, ExposureCollectData data) {
        if (anchorView != null) {
            record(scrollParents, data);
        }
    }

    private synchronized void record(Set<String> seen, ExposureCollectData data) {
        String key = keyOf(data);
        boolean shown = key != null && containsXpathMd5(key);
        if (key != null && seen.add(key) && !shown) {
            pending.add(data);
        }
    }

    public synchronized boolean containsInnerItem(String xpathMd5) {
        return innerItems.contains(xpathMd5);
    }

    public synchronized boolean containsScrollParent(String xpathMd5) {
        return scrollParents.contains(xpathMd5);
    }

    public synchronized boolean containsXpathMd5(String xpathMd5) {
        return innerItems.contains(xpathMd5) || scrollParents.contains(xpathMd5);
    }

    /** Reports what was recorded since the last flush. */
    public void flushExposures() {
        List<ExposureCollectData> batch;
        synchronized (this) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        for (ExposureCollectData data : batch) {
            data.setAction("show");
            ExposureCollector.enqueue(data);
        }
        EventDataAPI api = EventDataAPI.sharedInstance();
        if (!api.isTrackingEnabled()) {
            return;
        }
        for (ExposureCollectData data : batch) {
            api.track(EVENT_EXPOSURE, toProperties(data));
        }
    }

    /** Forgets what was seen, so the next showing counts again. */
    public synchronized void clear() {
        innerItems.clear();
        scrollParents.clear();
        pending.clear();
    }

    private static String keyOf(ExposureCollectData data) {
        if (data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(data.getXpathMd5())) {
            return data.getXpathMd5();
        }
        if (!TextUtils.isEmpty(data.getProductsId())) {
            return "p:" + data.getProductsId();
        }
        if (!TextUtils.isEmpty(data.getBannerId())) {
            return "b:" + data.getBannerId();
        }
        return null;
    }

    static JSONObject toProperties(ExposureCollectData data) {
        JSONObject properties = new JSONObject();
        try {
            properties.putOpt("products_id", data.getProductsId());
            properties.putOpt("banner_id", data.getBannerId());
            properties.putOpt("scm", data.getScm());
            properties.putOpt("position", data.getPosition());
            properties.putOpt("page_name", data.getPageName());
            properties.putOpt("xpath", data.getXpath());
        } catch (JSONException ignored) {
            // putOpt only throws for non-finite numbers.
        }
        return properties;
    }
}
