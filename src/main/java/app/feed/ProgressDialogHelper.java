/*
 * Wraps one LoadingDialog for a context. show creates it lazily and reuses it until dismiss drops
 * it, and updateMessage only affects a dialog that currently exists. Failures while showing or
 * dismissing are logged and tracked instead of propagating.
 */
package app.feed;

import android.content.Context;

import com.telmetix.client.views.LoadingDialog;

import app.util.EventTracker;

import app.logging.Logger;

public class ProgressDialogHelper {
    /**
     * Null until the first show, and null again after a successful dismiss.
     */
    private LoadingDialog progressDialog = null;
    private Context context;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void updateMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void show() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            Logger.log(e.toString());
            EventTracker.logCatchExceptionLog("DialogHelper","startProgressDialog:"+e.getMessage());
        }
    }

    public void dismiss() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field makes the next show build a new dialog; if dismiss throws,
                // the field is kept.
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.log(e.toString());
            EventTracker.logCatchExceptionLog("DialogHelper","stopProgressDialog:"+e.getMessage());
        }
    }
}
