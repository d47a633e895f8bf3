package tabselect;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;

/**
 * Sets the tab of the page that the pager shows in bold, the other tabs of the screen's category
 * tabs (smart_tab_layout) in the normal style.
 */
public class TabSelectListener extends ViewPager.SimpleOnPageChangeListener {

    private final Activity activity;

    public TabSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ViewGroup tabs = activity.findViewById(R.id.smart_tab_layout);
        if (tabs == null || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
