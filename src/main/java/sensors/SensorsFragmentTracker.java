package sensors;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import renveno.visualanalytics.EventDataAPI;

/**
 * Page views of fragments. A fragment counts as shown when it is resumed, not hidden, visible to
 * the user and inside a parent that is shown too; each time it becomes shown, a "$AppViewScreen"
 * event names its activity and its class.
 */
public class SensorsFragmentTracker {

    static final String EVENT_VIEW_SCREEN = "$AppViewScreen";

    private SensorsFragmentTracker() {
    }

    public static void onFragmentViewCreated(Fragment fragment, View rootView, Bundle savedInstanceState) {
        // Nothing is shown yet; the page view comes with onResume.
    }

    public static void onFragmentResume(Fragment fragment) {
        if (isShown(fragment)) {
            trackScreen(fragment);
        }
    }

    public static void onFragmentPause(Fragment fragment) {
        // Leaving a page is not an event.
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        if (!hidden && isShown(fragment)) {
            trackScreen(fragment);
        }
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (isVisibleToUser && isShown(fragment)) {
            trackScreen(fragment);
        }
    }

    static boolean isShown(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (!f.isResumed() || f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return fragment != null;
    }

    private static void trackScreen(Fragment fragment) {
        EventDataAPI api = EventDataAPI.sharedInstance();
        if (!api.isTrackingEnabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            String name = fragment.getClass().getCanonicalName();
            if (fragment.getActivity() != null) {
                name = fragment.getActivity().getClass().getCanonicalName() + "|" + name;
                CharSequence title = fragment.getActivity().getTitle();
                if (title != null) {
                    properties.put("$title", title.toString());
                }
            }
            properties.put("$screen_name", name);
            api.track(EVENT_VIEW_SCREEN, properties);
        } catch (Exception ignored) {
            // A page view never breaks the page.
        }
    }
}
