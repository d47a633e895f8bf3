/*
 * Shows a non-cancelable rule message in a dialog fragment whose only exits are the close icon and
 * the OK button, and each of these dismisses the dialog and then records the click. The caller
 * sets the text with setMessage before showing. onCreateDialog then builds the content through
 * createContentView, and the text is written to the bundle on save and read back in onCreate, so a
 * recreated fragment shows it again. Each lifecycle override calls super first and then forwards
 * the same event to SensorsFragmentTracker.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import sensors.SensorsFragmentTracker;

public class GiftRuleDialog extends DialogFragment {
    private TextView messageView;
    private ImageView closeButton;
    private TextView okButton;
    private String message;

    /**
     * Inflates without a parent because the view is handed to AlertDialog.Builder.setView. The
     * message is read from the field at this point, so calling setMessage after the dialog exists
     * does not change the shown text.
     */
    protected View createContentView() {
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_new_user_gift_rule_layout, null, false);
        messageView = view.findViewById(R.id.tvMessage);
        messageView.setText(message);
        // Lets a long rule text scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(view1 -> onCloseClick(view1));
        okButton = view.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(view1 -> onOkClick(view1));
        // Turning off cancel on the fragment as well as on the builder stops back presses and
        // outside touches from dismissing it.
        this.setCancelable(false);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when the text comes only from setMessage.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = createContentView();
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setCancelable(false)
                .create();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsFragmentTracker.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        SensorsFragmentTracker.onFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsFragmentTracker.onFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsFragmentTracker.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsFragmentTracker.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
