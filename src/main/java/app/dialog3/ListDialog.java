package app.dialog3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.telmetix.client.R;

import java.util.List;

import dialog.DialogItem;
import renveno.visualanalytics.ClickTracker;

/**
 * A plain list of labelled rows in a BaseDialog, with no buttons unless setupDialog adds them.
 * Tapping a row reports its view, position and item; the listener decides whether the dialog
 * closes.
 */
public class ListDialog extends BaseDialog {

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, DialogItem item);
    }

    // Set in setupContent, which runs inside the BaseDialog constructor, so it has no initializer.
    private LinearLayout itemsLayout;

    public ListDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContent(LinearLayout parent) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(itemsLayout);
    }

    /** Replaces the rows. */
    public void setItems(List<DialogItem> items, OnItemClickListener listener) {
        itemsLayout.removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final DialogItem item = items.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.dialog_orders_list_item, itemsLayout, false);
            row.setText(item == null ? "" : item.getText());
            row.setOnClickListener(v -> onRowClick(v, position, item, listener));
            itemsLayout.addView(row);
        }
    }

    @SensorsDataInstrumented
    private void onRowClick(View view, int position, DialogItem item, OnItemClickListener listener) {
        if (listener != null) {
            listener.onItemClick(view, position, item);
        }
        ClickTracker.trackClick(view);
    }
}
