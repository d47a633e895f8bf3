/*
 * A ScrollView subclass that adds no behavior of its own: its constructors pass straight through
 * and its background setter only forwards to super.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * <p>ScrollView 支持皮肤替换代理</p>
 */
public class SkinCompatScrollView extends ScrollView {
    /**
     * Passes 0 as defStyleAttr, so no theme style attribute supplies default values.
     */
    public SkinCompatScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

    }
}
