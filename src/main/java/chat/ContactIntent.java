/*
 * Opens a named activity once the user is signed in. putExtras copies a map into a Bundle, keeping
 * only values of the types it checks for, and run builds an Intent for the class name with that
 * Bundle and starts it from the kept context.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * A screen behind a login gate: the activity is opened once the user is signed in, with the
 * extras the asking screen gave.
 */
public class ContactIntent extends ChatIntent {

    private final String activityClassName;
    private final Bundle extras = new Bundle();

    public ContactIntent(Context context, String activityClassName) {
        super(context);
        this.activityClassName = activityClassName;
    }

    /** Extras for the screen; values that an Intent cannot carry are left out. */
    public void putExtras(Map<String, ?> params) {
        // A null map adds nothing; a key given again replaces the earlier value, unless the new
        // value's type is skipped.
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                extras.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(entry.getKey(), (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClassName(context, activityClassName);
        intent.putExtras(extras);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; from an Activity the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
