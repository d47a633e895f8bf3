/*
 * Confirms a sent form. It shows a dialog that closes itself when the given context is a running
 * activity; otherwise, when the context is not an activity or the activity is finishing, it shows
 * a toast through the application context.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

/**
 * Short confirmations after a form was sent.
 */
public class ProgressUtils {

    /**
     * Milliseconds the dialog stays before the delayed task closes it.
     */
    private static final long SUCCESS_SHOW_MILLIS = 2500;

    /**
     * Shows "submitted" for a moment over the screen, or as a toast when there is no live screen.
     */
    public static void showSubmitSuccess(Context context) {
        String text = context.getString(R.string.contact_us_submit_success);
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        TextView message = new TextView(context);
        // Converts 24dp to pixels; at density 2.0 this gives 48px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER);
        message.setText(text);
        message.setTextColor(ContextCompat.getColor(context, R.color.white));
        message.setBackgroundColor(ContextCompat.getColor(context, R.color.common_translucence_black_60));
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(message);
        dialog.show();
        // Runs on the main looper after 2.5 seconds. It closes the dialog only if it is still
        // showing and the activity is not destroyed, so a dialog the user already closed or a
        // destroyed activity is left alone.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing() && !((Activity) context).isDestroyed()) {
                dialog.dismiss();
            }
        }, SUCCESS_SHOW_MILLIS);
    }
}
