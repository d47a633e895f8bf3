/*
 * Shows a single-choice list of topic names in a focusable popup below an anchor view. A new list
 * and popup are built on each showAt call. The selected index lives in the object rather than in
 * the list, so a later showing ticks the topic picked last. A tap reports a change only when a
 * different topic was picked, then reports the selection, then closes the popup. Closing the
 * popup, by any means, reaches the listener's dismiss through the popup's dismiss listener.
 */
package ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of topics under an anchor view. Tapping one selects it and closes the list.
 */
public class TopicPopup {

    private final Context context;
    /**
     * Index of the selected topic in the last list shown, or -1.
     */
    private int selectedIndex;
    private PopupWindow popupWindow;

    public TopicPopup(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void showAt(View anchor, final List<CategoryItem> items, final TopicSelectListener listener) {
        // A null list shows an empty popup instead of failing. The click handler reads this same
        // list, so a tap position always matches the names shown.
        final List<CategoryItem> topics = items == null ? new ArrayList<CategoryItem>() : items;
        List<String> names = new ArrayList<>();
        for (CategoryItem item : topics) {
            names.add(item.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored index may come from an earlier, longer list, so it is range-checked against
        // this one. For example, index 4 with three names ticks nothing, and -1 never ticks
        // anything.
        if (selectedIndex >= 0 && selectedIndex < names.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // Before layout an anchor's width is 0, so the popup then spans the parent instead. The
        // final true makes the popup focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The old topic is read before selectedIndex is overwritten. Topics are compared by
            // reference, so tapping the already ticked row calls onSelected only.
            CategoryItem old = selectedIndex >= 0 && selectedIndex < topics.size() ? topics.get(selectedIndex) : null;
            CategoryItem picked = topics.get(position);
            selectedIndex = position;
            if (listener != null) {
                if (old != picked) {
                    listener.onChanged(picked, old);
                }
                listener.onSelected(picked);
            }
            // Dismissing after the callbacks means listener.dismiss comes last, after onChanged
            // and onSelected.
            popupWindow.dismiss();
        });
        anchor.setSelected(true);
        popupWindow.showAsDropDown(anchor);
    }
}
