/*
 * Abstract data-binding class for a page that combines an app bar and toolbar with a tab strip, a
 * view pager and a pull-to-refresh status view. It declares no variables. Its one nested binding,
 * freeGiftHeader, belongs to an included layout. The concrete subclass maps every view and the
 * header binding into the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public abstract class CouponPageBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final LinearLayout layoutTop;
    /**
     * This field holds a binding of its own rather than a view. The subclass registers it as
     * contained and runs its bindings inside this binding's pass.
     */
    @NonNull
    public final HomeSectionBinding freeGiftHeader;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final PullToRefreshStatusView ptrLoading;
    @NonNull
    public final SmartTabLayout stlCategory;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager vpCoupon;

    /**
     * The subclass casts entries of its mapped bindings array into these parameters positionally,
     * so the order here must match those casts.
     */
    protected CouponPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, LinearLayout layoutTop, HomeSectionBinding freeGiftHeader
        , RelativeLayout rootLayout, PullToRefreshStatusView ptrLoading, SmartTabLayout stlCategory
        , Toolbar toolbar, ViewPager vpCoupon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.layoutTop = layoutTop;
        this.freeGiftHeader = freeGiftHeader;
        this.rootLayout = rootLayout;
        this.ptrLoading = ptrLoading;
        this.stlCategory = stlCategory;
        this.toolbar = toolbar;
        this.vpCoupon = vpCoupon;
    }
}
