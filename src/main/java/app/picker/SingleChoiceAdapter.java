/*
 * Backs a list of string options with a single highlighted choice: the row at selectedIndex shows
 * its icon and pink text, and the others hide the icon and use black text. A tap on a row's text
 * calls the optional listener with the view, position and option text, then records the click.
 * setSelectedPosition only stores the index, so the highlight changes when rows are redrawn.
 */
package app.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleChoiceAdapter extends BaseAdapter {

    private OnOptionClickListener listener;
    private String[] options;
    private Context context;
    /**
     * Defaults to 0, so the first option shows as chosen at first.
     */
    private int selectedIndex = 0;


    public SingleChoiceAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, and the view is reused when the list supplies one.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_select, null);

        final ImageView ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(options[position]);

        if (position == selectedIndex) {
            ivItem.setVisibility(View.VISIBLE);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.common_pink_color));
        } else {
            ivItem.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
        }

        // The click handler is attached to the text view, so taps elsewhere in the row are not
        // reported.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null)
                    listener.onOptionClick(v, position, options[position]);
                ClickTracker.trackClick(v);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the options array changes.
        return position;
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; the caller must refresh the list to show the change.
        this.selectedIndex = selectedPosition;
    }

    public interface OnOptionClickListener {
        public void onOptionClick(View view, int position, String optionText);
    }
}
