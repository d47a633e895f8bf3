/*
 * Gives code that uses the screen the toolbar's own nested binding and the pager, both handed in
 * by a subclass constructor and fixed from then on.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * A screen made of the included toolbar layout and a view pager.
 */
public abstract class ViewPagerBaseBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarBinding appBarBinding;
    @NonNull
    public final ViewPager viewPager;

    protected ViewPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ToolbarBinding appBarBinding, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarBinding = appBarBinding;
        this.viewPager = viewPager;
    }
}
