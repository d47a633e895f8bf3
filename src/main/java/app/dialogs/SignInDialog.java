/*
 * Shows a full-screen dialog with a message and two actions, which touches outside it do not
 * close. Cancel only dismisses it, while sign-in calls the ConfirmListener, if one is set, and
 * then dismisses. Views are inflated and wired in the constructor, so setMessage works as soon as
 * the dialog exists.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignInDialog extends Dialog {

    private TextView messageView;
    private TextView cancelView;

    private TextView signInView;

    /**
     * Chains to the style constructor, which inflates the views before listener is assigned. That
     * order works because listener is read only when sign-in is tapped.
     */
    public SignInDialog(Context context, ConfirmListener listener) {
        this(context, R.style.RegisterSigInDialog);

        this.listener = listener;
    }

    private ConfirmListener listener;

    public SignInDialog(@NonNull Context context, int style) {

        super(context, style);

        initViews();
    }

    private void initViews() {
        // The decor view is passed as parent only so the root's layout params are resolved;
        // attachToRoot is false, and setContentView adds the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_register_dialog_sign_in, (ViewGroup) getWindow().getDecorView(), false);
        this.messageView = view.findViewById(R.id.tv_message);
        this.cancelView = view.findViewById(R.id.tv_cancel);
        this.signInView = view.findViewById(R.id.tv_sign_in);
        this.setContentView(view);

        // The layout is set after setContentView so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SignInDialog.this.dismiss();
                ClickTracker.trackClick(v);
            }

        });

        signInView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }
                SignInDialog.this.dismiss();
                ClickTracker.trackClick(v);
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
