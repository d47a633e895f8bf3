package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.telmetix.client.R;

import app.feed.ProgressDialogHelper;
import renveno.visualanalytics.ClickTracker;

/**
 * A dialog frame: title, message, the subclass's own content and up to two text buttons. The
 * subclass builds its content in setupContent, which runs once in the constructor, and sets the
 * texts through setupDialog. An empty text hides its view, and the message shows only in a dialog
 * that added no content of its own, which then shows the message itself. A button whose action is
 * null closes the dialog; any other action runs instead, and closes it only if it dismisses.
 */
public abstract class BaseDialog {

    /** Told whenever the dialog closes, whatever closed it. */
    public interface DismissListener {
        void onDismiss();
    }

    protected Context context;
    protected Dialog dialog;
    protected View rootView;
    protected TextView positiveButton;
    protected TextView negativeButton;
    /** The loading dialog shown over this one while a request runs. */
    protected ProgressDialogHelper dialogHelper;

    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout contentLayout;
    private final TextView closeView;
    private DismissListener dismissListener;

    public BaseDialog(Context context) {
        this.context = context;
        this.dialogHelper = new ProgressDialogHelper(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_base, null, false);
        titleView = rootView.findViewById(R.id.tvDialogTitle);
        messageView = rootView.findViewById(R.id.tvDialogMessage);
        closeView = rootView.findViewById(R.id.tvDialogClose);
        positiveButton = rootView.findViewById(R.id.tvDialogPositive);
        negativeButton = rootView.findViewById(R.id.tvDialogNegative);
        closeView.setOnClickListener(this::onCloseClick);
        dialog.setContentView(rootView);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        contentLayout = rootView.findViewById(R.id.layoutDialogContent);
        setupContent(contentLayout);
        initWindow();
    }

    /**
     * Adds the subclass's views to parent. Runs inside the constructor, before the subclass's own
     * constructor body.
     */
    protected abstract void setupContent(LinearLayout parent);

    /** Makes the window 85% of the screen wide, with no frame of its own around the content. */
    protected void initWindow() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** One button. */
    public void setupDialog(String title, String message, String positiveText, Runnable onPositive) {
        setupDialog(title, message, positiveText, null, onPositive, null);
    }

    /** Two buttons; the cancel rules of the dialog stay as they are. */
    public void setupDialog(String title, String message, String positiveText, String negativeText,
                            Runnable onPositive, Runnable onNegative) {
        setTitle(title);
        setText(messageView, contentLayout.getChildCount() == 0 ? message : null);
        setButton(positiveButton, positiveText, onPositive);
        setButton(negativeButton, negativeText, onNegative);
    }

    /**
     * Two buttons in the given text colours (colour resources, 0 keeps the default), whether back
     * and outside taps close the dialog, and whether the close control shows.
     */
    public void setupDialog(String title, String message, String positiveText, String negativeText,
                            int positiveColor, int negativeColor, Runnable onPositive, Runnable onNegative,
                            boolean cancelable, boolean cancelOnTouchOutside, boolean showClose) {
        setupDialog(title, message, positiveText, negativeText, onPositive, onNegative);
        if (positiveColor != 0) {
            positiveButton.setTextColor(ContextCompat.getColor(context, positiveColor));
        }
        if (negativeColor != 0) {
            negativeButton.setTextColor(ContextCompat.getColor(context, negativeColor));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** Does nothing while showing, or once the activity is finishing. */
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** What the close control does: closes the dialog. */
    public void onClose() {
        dismiss();
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setButton(TextView button, String text, Runnable action) {
        setText(button, text);
        button.setOnClickListener(v -> onButtonClick(v, action));
    }

    @SensorsDataInstrumented
    private void onButtonClick(View view, Runnable action) {
        if (action != null) {
            action.run();
        } else {
            dismiss();
        }
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        onClose();
        ClickTracker.trackClick(view);
    }
}
