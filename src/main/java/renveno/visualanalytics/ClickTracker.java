/*
 * Turns taps on views, list items, menu items, dialog buttons, radio groups and drawers into one
 * "$AppClick" event. Each tracker starts from pageProperties, which names the activity found by
 * unwrapping the touched object's context. It then adds the element type, id name, content or
 * position, and hands the JSON to send, which posts it only while the SDK's tracking is on. The
 * work runs inside catch-all blocks, and the many one-line aliases forward to a shared tracker, so
 * every name records the same event.
 */
package renveno.visualanalytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a click event from what the user touched (a view, a menu item, a dialog button, a list
 * item, a checked radio button, a drawer) and hands it to the analytics SDK as "$AppClick". The
 * onClick-style methods of the app call it last; it never throws into them.
 */
public class ClickTracker {

    /**
     * Name that every event from this class is sent under.
     */
    static final String EVENT_CLICK = "$AppClick";

    private ClickTracker() {
    }

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        try {
            JSONObject properties = pageProperties(activityOf(view.getContext()));
            properties.put("$element_type", view.getClass().getSimpleName());
            // The id is reported by its resource entry name, so an id with no resource entry is
            // left out.
            putIfPresent(properties, "$element_id", idName(view.getResources(), view.getId()));
            // For a TextView this is its visible text; other views, or a view with empty text,
            // fall back to the content description.
            putIfPresent(properties, "$element_content", contentOf(view));
            send(properties);
        } catch (Exception ignored) {
            // Tracking never breaks the click it follows.
        }
    }

    /**
     * Alias of trackViewOnClick; the five methods after it do the same, so any of these names
     * records an identical event.
     */
    public static void trackClick(View view) {
        trackViewOnClick(view);
    }

    public static void trackViewClick(View view) {
        trackViewOnClick(view);
    }

    public static void onViewClicked(View view) {
        trackViewOnClick(view);
    }

    public static void track(View view) {
        trackViewOnClick(view);
    }

    public static void trackView(View view) {
        trackViewOnClick(view);
    }

    public static void report(View view) {
        trackViewOnClick(view);
    }

    /** An item of a ListView, GridView or Spinner. */
    public static void trackListView(AdapterView<?> parent, View view, int position) {
        if (parent == null) {
            return;
        }
        try {
            JSONObject properties = pageProperties(activityOf(parent.getContext()));
            properties.put("$element_type", parent.getClass().getSimpleName());
            // The position is stored as a string, the same form trackDialog uses for a list row.
            properties.put("$element_position", String.valueOf(position));
            putIfPresent(properties, "$element_id", idName(parent.getResources(), parent.getId()));
            // A null row view leaves the content out, but the event is still sent with the list's
            // id and position.
            putIfPresent(properties, "$element_content", view == null ? null : contentOf(view));
            send(properties);
        } catch (Exception ignored) {
        }
    }

    /** A menu item chosen in an activity or a fragment. */
    public static void trackMenuItem(Object host, MenuItem item) {
        if (item == null) {
            return;
        }
        try {
            // Only an Activity or a Fragment yields a page. Any other host, or a fragment that is
            // not attached, sends the event without a screen name or title.
            Activity activity = host instanceof Activity ? (Activity) host
                    : host instanceof Fragment ? ((Fragment) host).getActivity() : null;
            JSONObject properties = pageProperties(activity);
            properties.put("$element_type", "MenuItem");
            // Without an activity there are no resources to name the item id, so only the title
            // goes in.
            if (activity != null) {
                putIfPresent(properties, "$element_id", idName(activity.getResources(), item.getItemId()));
            }
            putIfPresent(properties, "$element_content", item.getTitle() == null ? null : item.getTitle().toString());
            send(properties);
        } catch (Exception ignored) {
        }
    }

    public static void trackClick(Object host, MenuItem item) {
        trackMenuItem(host, item);
    }

    public static void trackMenuItemClick(Object host, MenuItem item) {
        trackMenuItem(host, item);
    }

    public static void trackMenuClick(Object host, MenuItem item) {
        trackMenuItem(host, item);
    }

    /** A button of a dialog; which is DialogInterface.BUTTON_POSITIVE and so on, or a list row. */
    public static void trackDialog(DialogInterface dialogInterface, int which) {
        // This also covers a null dialog, since instanceof is false for null.
        if (!(dialogInterface instanceof Dialog)) {
            return;
        }
        try {
            Dialog dialog = (Dialog) dialogInterface;
            JSONObject properties = pageProperties(activityOf(dialog.getContext()));
            properties.put("$element_type", "Dialog");
            Button button = null;
            // The AndroidX and the platform AlertDialog are both tried because Dialog, their
            // shared type, has no getButton.
            if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
            } else if (dialog instanceof android.app.AlertDialog) {
                button = ((android.app.AlertDialog) dialog).getButton(which);
            }
            // A which that names a button records the button's label; otherwise, for example a
            // list row index of 2, the position "2" is recorded instead.
            if (button != null) {
                putIfPresent(properties, "$element_content", button.getText().toString());
            } else {
                properties.put("$element_position", String.valueOf(which));
            }
            send(properties);
        } catch (Exception ignored) {
        }
    }

    public static void trackDialogClick(DialogInterface dialog, int which) {
        trackDialog(dialog, which);
    }

    /** The radio button that became checked in a group. */
    public static void trackCheckedChanged(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        // A cleared group reports -1, for which findViewById finds nothing, so in that case the
        // group itself is tracked.
        View checked = group.findViewById(checkedId);
        trackViewOnClick(checked != null ? checked : group);
    }

    public static void trackRadioGroupOnCheckedChanged(RadioGroup group, int checkedId) {
        trackCheckedChanged(group, checkedId);
    }

    public static void trackDrawerOpen(View drawerView) {
        // Open and opened both record "Open", and the two close names both record "Close", so each
        // pair gives the same event.
        trackDrawer(drawerView, "Open");
    }

    public static void trackDrawerOpened(View drawerView) {
        trackDrawer(drawerView, "Open");
    }

    public static void trackDrawerClose(View drawerView) {
        trackDrawer(drawerView, "Close");
    }

    public static void trackDrawerClosed(View drawerView) {
        trackDrawer(drawerView, "Close");
    }

    private static void trackDrawer(View drawerView, String action) {
        if (drawerView == null) {
            return;
        }
        try {
            JSONObject properties = pageProperties(activityOf(drawerView.getContext()));
            properties.put("$element_type", "DrawerLayout");
            properties.put("$element_content", action);
            send(properties);
        } catch (Exception ignored) {
        }
    }

    private static void send(JSONObject properties) {
        // The properties are built even when tracking is off; this check only decides whether they
        // are sent.
        EventDataAPI api = EventDataAPI.sharedInstance();
        if (api.isTrackingEnabled()) {
            api.track(EVENT_CLICK, properties);
        }
    }

    /** The page the click happened on: the activity's class and its title. */
    static JSONObject pageProperties(Activity activity) throws JSONException {
        JSONObject properties = new JSONObject();
        if (activity != null) {
            // This is the canonical class name, so a nested activity shows as Outer.Inner rather
            // than Outer$Inner.
            properties.put("$screen_name", activity.getClass().getCanonicalName());
            CharSequence title = activity.getTitle();
            if (title != null) {
                properties.put("$title", title.toString());
            }
        }
        return properties;
    }

    static Activity activityOf(Context context) {
        // Walks the wrapper chain down to the first Activity, such as a dialog's theme wrapper
        // around an activity; an application context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String idName(Resources resources, int id) {
        if (id == View.NO_ID || resources == null) {
            return null;
        }
        try {
            // Ids that are not in the resource table, such as ones generated at run time, throw
            // here and are left out.
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static String contentOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
        }
        CharSequence description = view.getContentDescription();
        return description == null ? null : description.toString();
    }

    private static void putIfPresent(JSONObject properties, String key, String value) throws JSONException {
        // Skips null and empty values so that absent details add no key.
        if (value != null && !value.isEmpty()) {
            properties.put(key, value);
        }
    }
}
