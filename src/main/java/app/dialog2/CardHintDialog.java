/*
 * Wraps an AlertDialog built from a custom layout with a content text and two actions, continue
 * and cancel. Each action first notifies the optional ActionListener, then dismisses the dialog
 * and reports the click to the tracker. Touches outside the dialog do not close it. A back press
 * can still cancel it without calling the listener.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CardHintDialog {

  protected Context context;
  protected AlertDialog dialog;
  private TextView cancelView;
  private TextView continueView;
  private TextView contentView;


  private ActionListener listener;

  /**
   * The views are inflated and the dialog is created at once, so show works straight after
   * construction. setListener may be called any time before a tap.
   */
  public CardHintDialog(Context context) {
    this.context = context;
    initViews();
  }

  @SensorsDataInstrumented
  private void onConfirmClicked(View view) {
    // The listener is optional; with none set, the dialog still closes.
    if (listener != null) {
      listener.onConfirm();
    }
    dialog.dismiss();
    ClickTracker.trackViewClick(view);
  }

  @SensorsDataInstrumented
  private void onCancelClicked(View view) {
    if (listener != null) {
      listener.cancel();
    }
    dialog.dismiss();
    ClickTracker.trackViewClick(view);
  }

  protected void initViews() {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_card_hint_dialog, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    contentView = view.findViewById(R.id.tvContent);
    cancelView = view.findViewById(R.id.tvCancel);
    continueView = view.findViewById(R.id.tvContinue);
    dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
    continueView.setOnClickListener(view1 -> onConfirmClicked(view1));
    cancelView.setOnClickListener(view1 -> onCancelClicked(view1));
  }

  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  public void show() {
    dialog.show();
  }

  public interface ActionListener {
    void onConfirm();

    void cancel();
  }
}
