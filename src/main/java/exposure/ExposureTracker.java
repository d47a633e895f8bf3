package exposure;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tracking2.ExposureTags;
import app.tracking7.ViewVisibility;
import exposure2.ExposureConfig;
import exposure3.RecyclerExposureTracker;
import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.visualanalytics.ClickTracker;

/**
 * Exposure of single views that sit outside a list (a search bar, a gift icon, the products of an
 * order). A view is registered with what it shows, and reported when the page says so, or when
 * checkExposure finds it at least half in sight inside its scroll parent. Each view counts once
 * until clear().
 */
public class ExposureTracker extends RecyclerExposureTracker {

    private static final float VISIBLE_PART = 0.5f;

    private final List<Registration> registrations = new ArrayList<>();

    public ExposureTracker() {
        super(new ExposureConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    /** Marks a view with the banner or product it shows and the block it belongs to. */
    public void register(View view, String itemId, String position, Object pageContext) {
        exposure2.ExposureTracker.mark(view, null, itemId, position, null);
    }

    public void attach(View view, String itemId, Object pageContext) {
        register(view, itemId, null, pageContext);
    }

    /** Marks the view, then reports it as shown now. */
    public void report(View view, String itemId, String position, Object pageContext) {
        register(view, itemId, position, pageContext);
        track(view);
    }

    public void trackExposure(View view, String itemId, String position, Object pageContext) {
        report(view, itemId, position, pageContext);
    }

    /** Reports the marked views in and under this view as shown now. */
    public void track(View view) {
        if (view != null) {
            exposeView(null, view, false);
        }
    }

    /** A click on a view that shows a banner or product. */
    public void trackClick(View view, String itemId, String position, Object pageContext) {
        if (view == null) {
            return;
        }
        register(view, itemId, position, pageContext);
        view.setTag(ExposureTags.bannerIdTag, itemId);
        ClickTracker.trackViewOnClick(view);
    }

    /** A view to report once checkExposure finds it in sight inside its scroll parent. */
    public synchronized void registerExposure(ExposureCollectData data, View scrollParent, View target) {
        if (data != null && target != null) {
            registrations.add(new Registration(data, scrollParent, target));
        }
    }

    /** Clicks on the row carry the product of the data. */
    public void bindExposureData(View view, ExposureCollectData data) {
        if (view != null && data != null) {
            view.setTag(ExposureTags.productIdTag, data.getProductsId());
        }
    }

    /** Reports the registered views that are in sight now; the others wait for the next check. */
    public void checkExposure() {
        List<Registration> due = new ArrayList<>();
        synchronized (this) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration registration = it.next();
                View target = registration.target.get();
                if (target == null) {
                    it.remove();
                } else if (ViewVisibility.isMostlyVisible(registration.scrollParent.get(), target, VISIBLE_PART)) {
                    it.remove();
                    due.add(registration);
                }
            }
        }
        for (Registration registration : due) {
            recordItemExposure(registration.data, null, registration.target.get());
        }
        flushExposures();
    }

    @Override
    public synchronized void clear() {
        super.clear();
        registrations.clear();
    }

    private static final class Registration {
        final ExposureCollectData data;
        final WeakReference<View> scrollParent;
        final WeakReference<View> target;

        Registration(ExposureCollectData data, View scrollParent, View target) {
            this.data = data;
            this.scrollParent = new WeakReference<>(scrollParent);
            this.target = new WeakReference<>(target);
        }
    }
}
