/*
 * Non-cancelable dialog fragment that shows a title and an HTML-formatted message from an inflated
 * binding, with one button that dismisses it. Title and message come from the constructor or
 * setContent, are saved to the instance-state bundle, and are read back in onCreateDialog when the
 * fragment is recreated. onCreateDialog inflates the binding first, then restores state, then
 * calls setupViews, which fills the views and wires the button. The lifecycle overrides report
 * pauses, resumes and visibility changes to SensorsFragmentTracker.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sensors.SensorsFragmentTracker;
import app.util.HtmlTextUtils;

import app.databinding.PromiseTextsBinding;

public class AddressInputDialog extends DialogFragment {


    private String title;
    private String message;

    /**
     * Used when the system recreates the fragment; title and message are then filled from the
     * saved bundle in onCreateDialog.
     */
    public AddressInputDialog() {
    }

    public AddressInputDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * The "title" and "message" keys must match those read back in onCreateDialog.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }


    /**
     * Needs binding to be inflated already, so it is only called from onCreateDialog after
     * inflation.
     */
    protected void setupViews() {
        setCancelable(false);
        binding.tvTitle.setText(title);
        binding.tvReason.setText(HtmlTextUtils.fromHtmlSafe(message));
        bindCloseButton();
    }

    /**
     * Only updates the fields; the views pick the text up when setupViews runs in onCreateDialog,
     * so calls after the dialog is built do not change what is shown.
     */
    public void setContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Assigned in onCreateDialog and read by setupViews and bindCloseButton.
     */
    PromiseTextsBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext())
                , R.layout.dialog_add_address_input_questio
                , null,false);
        // Restored values replace any set through the constructor or setContent.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
        setupViews();
        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsFragmentTracker.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void bindCloseButton() {
        binding.btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the click is reported to ClickTracker.
                dismiss();
                ClickTracker.trackViewClick(v);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle hook calls super first, then reports the change to SensorsFragmentTracker.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsFragmentTracker.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
