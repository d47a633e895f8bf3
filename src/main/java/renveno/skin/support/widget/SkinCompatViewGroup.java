/*
 * An abstract ViewGroup that adds only pass-through constructors and a forwarding background
 * setter; subclasses must still implement onLayout, which ViewGroup declares abstract.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * <p>ViewGroup 支持皮肤替换代理</p>
 */
public abstract class SkinCompatViewGroup extends ViewGroup {
    public SkinCompatViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

    }
}
