/*
 * Gathers the area picker's view ids in one class, so its code looks views up through these names
 * rather than through the R class directly. Each value is the id the Android build generates for
 * the named id in the layouts, so renaming an id there means changing it here too.
 */
package sorting;

import com.telmetix.client.R;

/**
 * View ids of the area picker's layouts.
 */
public final class ResIds {
    public static final int tabContainer = R.id.area_tab_container;
    public static final int viewPager = R.id.area_view_pager;
    public static final int searchLayout = R.id.area_search_layout;
    public static final int searchEditText = R.id.area_search_edit_text;
    public static final int recyclerView = R.id.area_recycler_view;
    public static final int sideBar = R.id.area_side_bar;
    public static final int sideBarTips = R.id.area_side_bar_tips;
    public static final int footerContainer = R.id.area_footer_container;
    public static final int headerTitle = R.id.area_header_title;
    public static final int flagImage = R.id.area_flag_image;
    public static final int checkImage = R.id.area_check_image;
    public static final int nameText = R.id.area_name_text;
    public static final int phoneCodeText = R.id.area_phone_code_text;
    public static final int searchInput = R.id.area_search_input;
    public static final int searchButton = R.id.area_search_button;
    public static final int searchTitle = R.id.area_search_title;
}
