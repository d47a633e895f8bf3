package sorting;

import com.telmetix.client.R;

/**
 * Layouts of the area picker: the view itself, its tab, one page per level and the page's rows.
 */
public final class LayoutRes {
    public static final int areaSelectView = R.layout.area_select_view;
    public static final int tabItem = R.layout.area_select_tab_item;
    public static final int pageView = R.layout.area_select_page;
    public static final int headerItem = R.layout.area_select_header_item;
    public static final int countryItem = R.layout.area_select_country_item;
    public static final int regionItem = R.layout.area_select_region_item;
    public static final int searchItem = R.layout.area_select_search_item;
}
