/*
 * Builds a vertical bar from two children: a text row that shows the selected sort's name with a
 * down arrow, and a list with one row per sort that starts hidden. A tap on the text row flips the
 * list between shown and gone, and dismiss and isShowing set or read that same visibility.
 * showSorts rebuilds every row and the text row from the sorts list, and it runs again when the
 * listener is set, so rows built before that carry a null listener.
 */
package sortbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.telmetix.client.module.apponly.bean.AppOnlyBean;

import java.util.List;

import productlist.SortItemListener;

/**
 * The sort bar above a product list: it shows the selected sort; a tap opens the list of sorts
 * below it, and choosing one tells the listener and closes the list.
 */
public class SortPopup extends LinearLayout {

    /**
     * Held as given and read again on every rebuild; it must be non-null, since the constructor
     * already iterates it.
     */
    private final List<AppOnlyBean.SortList> sorts;
    private final TextView selectedView;
    private final LinearLayout optionsView;
    private SortItemListener.Listener listener;

    public SortPopup(Context context, List<AppOnlyBean.SortList> sorts) {
        super(context);
        this.sorts = sorts;
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_12);

        selectedView = new TextView(context);
        selectedView.setPadding(padding, padding, padding, padding);
        selectedView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
        selectedView.setGravity(Gravity.CENTER_VERTICAL);
        selectedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // optionsView is read at click time, after the constructor has assigned it.
                optionsView.setVisibility(optionsView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(selectedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        optionsView = new LinearLayout(context);
        optionsView.setOrientation(VERTICAL);
        optionsView.setVisibility(GONE);
        addView(optionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showSorts();
    }

    public void setOnSortItemClickListener(SortItemListener.Listener listener) {
        this.listener = listener;
        showSorts();
    }

    /** Closes the list of sorts. */
    public void dismiss() {
        optionsView.setVisibility(GONE);
    }

    public boolean isShowing() {
        return optionsView.getVisibility() == VISIBLE;
    }

    /**
     * Clears the old rows first so that a second call does not double them. The text row is
     * emptied before the loop, so with no selected sort it stays blank, and with several selected
     * sorts the last one wins.
     */
    private void showSorts() {
        optionsView.removeAllViews();
        selectedView.setText("");
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_12);
        for (AppOnlyBean.SortList sort : sorts) {
            TextView option = new TextView(getContext());
            option.setText(sort.sortName);
            option.setPadding(padding, padding, padding, padding);
            option.setTextColor(ContextCompat.getColor(getContext(), sort.selectedStatus ? R.color.deals_tab_selected : R.color.common_black_66_color));
            // Each row gets the listener that is in place when it is built, with sortID passed as
            // a string.
            option.setOnClickListener(new SortItemListener(String.valueOf(sort.sortID), listener));
            optionsView.addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (sort.selectedStatus) {
                selectedView.setText(sort.sortName + " \u25BE");
            }
        }
    }
}
