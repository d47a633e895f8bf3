/*
 * Abstract binding holder for a coupon center layout. It exposes the app bar, tab strip, nested
 * toolbar binding and view pager as public final fields, which a concrete subclass fills from its
 * mapped views along with its observed field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public abstract class CouponCenterLayoutBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final SmartTabLayout stlCategory;
    /**
     * A nested binding for an included layout rather than a plain view.
     */
    @NonNull
    public final SimpleToolbarBinding titleLayout;
    @NonNull
    public final ViewPager vpCoupon;

    protected CouponCenterLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appbar
            , SmartTabLayout stlCategory
            , SimpleToolbarBinding titleLayout
            , ViewPager vpCoupon
            ) {
        super(bindingComponent,root, localFieldCount);
        this.appbar = appbar;
        this.stlCategory = stlCategory;
        this.titleLayout = titleLayout;
        this.vpCoupon = vpCoupon;
    }
}
