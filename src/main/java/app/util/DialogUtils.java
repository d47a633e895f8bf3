/*
 * Builds and shows AlertDialogs in the app's dialog style: a two-button confirm dialog, a dialog
 * with one text field, and a one-button info dialog. When the context is an Activity that is
 * finishing, the show step is skipped. Showing is wrapped in a catch that logs any exception, and
 * a TrackLogManager entry follows it. Button callbacks run first and are then reported to
 * ClickTracker. The confirm variants all end in showConfirmDialogInternal.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import renveno.visualanalytics.ClickTracker;
import cat.ereza.customactivityoncrash.TrackLogManager;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

public final class DialogUtils {

    /**
     * Called with the dialog, the input view and its current text when the positive button is
     * pressed. The implementation decides whether to dismiss the dialog.
     */
    public interface EditDialogListener {
        void onEditConfirm(AlertDialog dialog, View editText, String str);
    }

    public static void showConfirmDialog(Context context, String title, String msg,
            final Runnable onOk, final Runnable onCancel) {
        // Uses the dialog_ok and dialog_cancel string resources as button labels.
        showConfirmDialogWithButtons(context, title, msg,
                context.getString(R.string.dialog_ok),
                context.getString(R.string.dialog_cancel), onOk, onCancel);
    }

    public static void showConfirmDialogWithButtons(Context context, String title, String msg,
            String positiveText, String negativeText,
            final Runnable onOk, final Runnable onCancel) {
        // Passes rtl as false, so the message is only start-aligned and its text direction is left
        // as is.
        showConfirmDialogInternal(context, title, msg, positiveText,
                negativeText, onOk, onCancel, false);
    }

    /**
     * onOk and onCancel may be null; a button with a null callback just dismisses the dialog.
     */
    public static void showConfirmDialogInternal(final Context context, String title, String msg,
            String positiveText, String negativeText,
            final Runnable onOk, final Runnable onCancel, boolean rtl) {
        Builder builder = new Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (onOk != null) {
                    onOk.run();
                }
                // Tracking runs after the caller's callback has returned.
                ClickTracker.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (onCancel != null) {
                    onCancel.run();
                }
                ClickTracker.trackDialog(dialog, which);
            }
        });
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    // The message view is looked up on the dialog that show() returns, so its
                    // alignment is changed after the dialog is displayed.
                    TextView msgView = (TextView) builder.show().findViewById(
                            android.R.id.message);
                    if (msgView != null) {
                        msgView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        if (rtl) {
                            msgView.setTextDirection(3);
                        }
                    }
                }
            } else {
                // Non-Activity contexts are shown without the finishing check and without the
                // alignment change.
                builder.show();
            }
            // Recorded whenever nothing threw, including when a finishing Activity meant nothing
            // was shown.
            TrackLogManager.getInstance().addTrack("alertDialog show");
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }
    }

    /**
     * At build time the positive button gets a null listener, and after show() it is given a View
     * listener instead. As a result, pressing it does not dismiss the dialog by itself: the
     * EditDialogListener decides, and with no listener the dialog is dismissed directly.
     */
    public static void showEditDialog(Context context, String title, String hint, String value, String positiveText, String negativeText, final EditDialogListener listener, final Runnable onCancel) {
        Builder builder = new Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
        int padding = (int) context.getResources().getDimension(R.dimen.dp_8);
        editText.setPadding(padding, padding, padding, 0);
        builder.setView(editText);
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);
        if (onCancel != null) {
            // With onCancel, the negative button runs it and is tracked; without onCancel, the
            // button only dismisses the dialog.
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    onCancel.run();
                    ClickTracker.trackDialog(dialog, which);
                }
            });
        }else{
            builder.setNegativeButton(negativeText, null);
        }

        final AlertDialog dialog = builder.create();
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
            // Dialog buttons exist only after show(), so the positive listener has to be attached
            // here and not on the builder.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditConfirm(dialog, editText, editText.getText().toString());
                    } else {
                        dialog.dismiss();
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            TrackLogManager.getInstance().addTrack("editDialog show");
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }
    }

    /**
     * Only reports the click; the button dismisses the dialog by default.
     */
    @SensorsDataInstrumented
    private static void onInfoDialogOk(DialogInterface dialog, int which) {
        ClickTracker.trackDialog(dialog, which);
    }

    /**
     * Both info-dialog shortcuts pass cancelable as true and differ only in the message's type.
     */
    public static void showInfoDialogCharSequence(Context context, String title, CharSequence msg, String positiveText, Runnable onOk) {
        showInfoDialog(context, title, msg, positiveText, onOk, true);
    }

    public static void showInfoDialogString(Context context, String title, String msg, String positiveText, Runnable onOk) {
        showInfoDialog(context, title, msg, positiveText, onOk, true);
    }
    
    public static void showInfoDialog(Context context, String title, CharSequence msg, String positiveText, Runnable onOk, boolean cancelable) {
        Builder builder = new Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            onInfoDialogOk(dialog, which);
        });
        // onOk runs from the dismiss listener rather than from the button, so it fires however the
        // dialog closes: the button, back or an outside touch when cancelable, or dismiss() from
        // code.
        builder.setOnDismissListener(dialog -> {
            if (onOk != null) {
                onOk.run();
            }
        });
        
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    TextView msgView = (TextView) builder.show().findViewById(
                            android.R.id.message);
                    if(msgView!=null) {
                        msgView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    }
                }
            } else {
                builder.show();
            }
            // Recorded even when a finishing Activity meant no dialog was shown.
            TrackLogManager.getInstance().addTrack("infoDialog show");
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }
    }
}
