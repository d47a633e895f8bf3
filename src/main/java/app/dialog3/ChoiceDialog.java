package app.dialog3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.telmetix.client.R;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogItem;
import renveno.visualanalytics.ClickTracker;

/**
 * A single-choice list in a BaseDialog. The chosen row carries a radio mark; tapping a row marks it
 * and reports it at once, and the listener decides whether the dialog closes.
 */
public class ChoiceDialog extends BaseDialog {

    /** Told which row was tapped. */
    public interface ItemSelectListener {
        void onItemSelected(View view, int position, DialogItem item);
    }

    private LinearLayout itemsLayout;
    private final List<CheckedTextView> rows = new ArrayList<>();

    public ChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContent(LinearLayout parent) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(itemsLayout);
    }

    /** Replaces the rows and marks the one at selected (none when it is out of range). */
    public void setItems(List<DialogItem> items, int selected, ItemSelectListener listener) {
        itemsLayout.removeAllViews();
        rows.clear();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final DialogItem item = items.get(i);
            CheckedTextView row = (CheckedTextView) inflater.inflate(R.layout.dialog_choice_item, itemsLayout, false);
            row.setText(item.getText());
            row.setChecked(i == selected);
            row.setOnClickListener(v -> onRowClick(v, position, item, listener));
            itemsLayout.addView(row);
            rows.add(row);
        }
    }

    @SensorsDataInstrumented
    private void onRowClick(View view, int position, DialogItem item, ItemSelectListener listener) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setChecked(i == position);
        }
        if (listener != null) {
            listener.onItemSelected(view, position, item);
        }
        ClickTracker.trackClick(view);
    }
}
