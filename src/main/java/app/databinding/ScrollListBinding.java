/*
 * Binds a scrolling page with title and subtitle text, three layout guidelines, a NestedScrollView
 * holding a RecyclerView, and price, old-price, discount and badge text views. It stores each one
 * as a final field after passing the standard arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollListBinding extends ViewDataBinding {

    /**
     * The guideline parameters all share the Guideline type and the text parameters mostly share
     * TextView. Passing them out of order compiles but attaches the wrong view to a field.
     */
    protected ScrollListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView subtitleView, Guideline startGuideline, Guideline endGuideline, Guideline centerGuideline, NestedScrollView scrollView, RecyclerView itemList, TextView priceView, TextView oldPriceView, TextView discountView, TextView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.centerGuideline = centerGuideline;
        this.scrollView = scrollView;
        this.itemList = itemList;
        this.priceView = priceView;
        this.oldPriceView = oldPriceView;
        this.discountView = discountView;
        this.badgeView = badgeView;
    }
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    /**
     * Guidelines are invisible ConstraintLayout anchors. Exposing them lets code move a guideline
     * and shift every view constrained to it.
     */
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView oldPriceView;
    @NonNull
    public final TextView discountView;
    @NonNull
    public final TextView badgeView;
}
