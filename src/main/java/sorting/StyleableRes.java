/*
 * Exposes the picker's styleable resources under short names.
 */
package sorting;

import com.telmetix.client.R;

/**
 * The area picker's XML attributes.
 */
public final class StyleableRes {
    /**
     * The whole attribute array, passed to obtainStyledAttributes; the constants below are indexes
     * into the TypedArray it returns, not attribute ids.
     */
    public static final int[] AreaSelectView = R.styleable.AreaSelectView;
    public static final int AreaSelectView_normalColor = R.styleable.AreaSelectView_normalColor;
    public static final int AreaSelectView_selectedColor = R.styleable.AreaSelectView_selectedColor;
    public static final int AreaSelectView_tabCount = R.styleable.AreaSelectView_tabCount;
    public static final int AreaSelectView_tabTitles = R.styleable.AreaSelectView_tabTitles;
}
