/*
 * Shows a small white drop-down list of strings under an anchor view and reports the tapped string
 * to a listener. Callers chain setItems and setListener, then call showPopup. Each call builds a
 * new PopupWindow with one TextView per item.
 */
package app.order.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ResourceUtils;

import java.util.List;

public class TextListPopup {
    private OnTextPickedListener listener;
    private List<String> items;
    private int marginPx = ResourceUtils.dpToPx(50.0F);

    /**
     * setItems must be called first, because a null items list fails in the loop below. The
     * listener may be null, in which case a tap only closes the popup.
     */
    public void showPopup(final View anchor) {
        View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_bust_linear, null, false);
        // The window is 100 dp wide and four 36 dp rows tall, 144 dp in all. It is focusable, so
        // it takes input while shown.
        final PopupWindow popup = new PopupWindow(popupView, ResourceUtils.dpToPx(100.0F), ResourceUtils.dpToPx(36.0F) * 4, true);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.linear);
        for (final String item : items) {
            TextView textView = (TextView) LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_bust_text, linearLayout, false);
            textView.setText(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTextPicked(item);

                    }
                    popup.dismiss();
                    ClickTracker.trackViewOnClick(v);

                }
            });
            linearLayout.addView(textView);
        }

        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touching outside the popup closes it; the background drawable is set alongside so the
        // window can detect those outside touches.
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setElevation(ResourceUtils.dpToPx(5.0F));
        // The -36 dp y offset lifts the list by one row height from its usual place just below the
        // anchor, so it overlaps the anchor.
        popup.showAsDropDown(anchor, 0, -ResourceUtils.dpToPx(36.0F));
    }

    public TextListPopup setListener(OnTextPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public TextListPopup setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public interface OnTextPickedListener {
        void onTextPicked(String text);
    }

}
