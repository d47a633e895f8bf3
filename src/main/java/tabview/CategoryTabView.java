/*
 * Supplies SmartTabLayout with one TextView per tab position, titled from the category at that
 * position. The text colour follows the view's selected state through a colour state list, so
 * whatever sets a tab selected also changes its colour.
 */
package tabview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telmetix.client.R;
import com.telmetix.client.module.apponly.bean.AppOnlyBean;

import java.util.List;

/**
 * The tabs of the app-only categories: one text tab per category, drawn in the highlight colour
 * while it is selected.
 */
public class CategoryTabView implements SmartTabLayout.TabProvider {

    private final Context context;
    private final List<AppOnlyBean.Category> categories;

    public CategoryTabView(Context context, List<AppOnlyBean.Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TextView tab = new TextView(context);
        // position must be below the size of categories, so the list needs an entry for every page
        // of the pager's adapter.
        tab.setText(categories.get(position).categories_name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        tab.setPadding(padding, 0, padding, 0);
        // The first matching state set wins: a selected tab takes the selected colour. The empty
        // set matches any state, so it has to stay last.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.deals_tab_selected), ContextCompat.getColor(context, R.color.deals_tab_normal)}));
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When the tabs are created, only tab 0 is selected.
        tab.setSelected(position == 0);
        return tab;
    }
}
