/*
 * Maps the picker's texts to short names; each value is a string resource id for getString, not
 * the text itself.
 */
package sorting;

import com.telmetix.client.R;

/**
 * Texts of the area picker's search row and search box.
 */
public final class StringRes {
    public static final int areaTitle = R.string.area_select_title;
    public static final int areaHint = R.string.area_select_hint;
    public static final int customAreaTitle = R.string.area_select_custom_title;
    public static final int customAreaHint = R.string.area_select_custom_hint;
    /**
     * There are three search hints by depth: the first level, the second level, and one shared by
     * every deeper level.
     */
    public static final int searchHintFirstLevel = R.string.area_search_hint_first_level;
    public static final int searchHintSecondLevel = R.string.area_search_hint_second_level;
    public static final int searchHintDeeperLevel = R.string.area_search_hint_deeper_level;
}
