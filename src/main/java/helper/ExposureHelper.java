package helper;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The views that exposure debugging follows while the feature switch is on, each with whether it
 * has been reported as exposed. Views are held weakly.
 */
public class ExposureHelper {

    private static final ExposureHelper INSTANCE = new ExposureHelper();

    private final Map<View, Boolean> views = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static ExposureHelper getInstance() {
        return INSTANCE;
    }

    public void trackView(View view, boolean exposed) {
        if (view != null) {
            views.put(view, exposed);
        }
    }

    public void removeView(View view) {
        views.remove(view);
    }
}
