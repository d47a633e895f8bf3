/*
 * Wraps a plain AlertDialog that shows a new-user gift hint. The constructor builds the whole view
 * and dialog at once, so setMessage and show can be called in any order after construction. The
 * message is rendered from HTML through HtmlTextUtils.fromHtmlSafe. Both the close icon and the OK
 * row dismiss the dialog, and the OK row also sends the rules got-it analytics event before the
 * generic click tracking.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;

import renveno.visualanalytics.ClickTracker;

public class NewUserGiftHintDialog {
    protected Context context;
    protected AlertDialog dialog;
    private TextView messageView;
    private View okLayout;
    private View popLayout;
    private ImageView closeView;

    public NewUserGiftHintDialog(Context context) {
        this.context = context;
        initView();
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_new_user_free_gift_hint, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(view);
        messageView = view.findViewById(R.id.tvMessage);
        okLayout = view.findViewById(R.id.llOk);
        popLayout = view.findViewById(R.id.layoutPop);
        closeView = view.findViewById(R.id.ivClose);

        // Sizes the popup to the screen width minus the dp_32 offset on each side. For example, a
        // 1080 px display with a 64 px offset gives 1080 - 128 = 952 px.
        int imageGapWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_32);
        int expectMinWidth = DisplayUtils.getDisplayWidth(context) - imageGapWidth * 2;
        popLayout.getLayoutParams().width = expectMinWidth;

        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClickTracker.trackClick(v);
            }
        });

        okLayout.setVisibility(View.VISIBLE);
        okLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GaEventTracker.trackRulesGotItClick();
                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Can be called any time after construction because messageView is found in the constructor,
     * and each call replaces the previous text.
     */
    public void setMessage(String message) {
        messageView.setText(HtmlTextUtils.fromHtmlSafe(message));
    }

    public void show() {
        dialog.show();
    }
}
