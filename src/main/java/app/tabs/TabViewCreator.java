/*
 * Builds each tab view for a SmartTabLayout by inflating either the layout given to the
 * constructor or a default one, and sets the page title when the root view is a TextView.
 */
package app.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.telmetix.client.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabViewCreator implements SmartTabLayout.TabProvider {

    private Context context;

    /**
     * -1 means no layout was given, and the first createTabView replaces it with the default.
     */
    private int tabLayoutRes = -1;

    public TabViewCreator(Context context) {
        this.context = context;
    }

    public TabViewCreator(Context context, int tabLayoutRes) {
        this.context = context;
        this.tabLayoutRes = tabLayoutRes;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        if(tabLayoutRes == -1){
            tabLayoutRes = R.layout.item_common_tab;
        }

        View tab = LayoutInflater.from(context).inflate(tabLayoutRes, container, false);
        // Roots of any other view type are returned without a title.
        if (tab instanceof TextView) {
            ((TextView) tab).setText(adapter.getPageTitle(position));
        }
        return tab;
    }
}
