package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.biz.ActivityBannerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;

/**
 * The home fragment layout. Most sections are included layouts held as their own bindings; the
 * rest are plain views, with fifteen text views named only by number.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextPairBinding header;
    @NonNull
    public final ActivityBannerView banner;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FilterBinding filter;
    /**
     * Variable fields start at Java defaults: the title is null, the boolean is false and the
     * count is null.
     */
    protected String mTitle;
    protected boolean mLoaded;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * The count is boxed, so it can be absent (null) rather than 0. Code that reads it must handle
     * null before unboxing.
     */
    protected Integer mCount;
    @NonNull
    public final ContainerBinding container;
    @NonNull
    public final InstallmentBaseBinding installment;
    @NonNull
    public final CartItemBinding cartItem;
    @NonNull
    public final OrderSummaryBaseBinding orderSummaryBase;
    @NonNull
    public final OrderDetailProductsBinding orderDetailProducts;
    @NonNull
    public final OrderSummaryBinding orderSummary;
    @NonNull
    public final OrderTipBinding orderTip;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final PaymentBaseBinding paymentBase;
    @NonNull
    public final PullToRefreshStatusView statusView;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tv6;
    @NonNull
    public final TextView tv7;
    @NonNull
    public final TextView tv8;
    @NonNull
    public final TextView tv9;
    @NonNull
    public final TextView tv10;
    @NonNull
    public final TextView tv11;
    @NonNull
    public final TextView tv12;
    @NonNull
    public final TextView tv13;
    @NonNull
    public final TextView tv14;
    @NonNull
    public final TextView tv15;

    /**
     * All views and included bindings are located by a subclass; this constructor only stores
     * them.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextPairBinding header, ActivityBannerView banner, LinearLayout contentLayout
        , FilterBinding filter, NestedScrollView scrollView, ContainerBinding container
        , InstallmentBaseBinding installment, CartItemBinding cartItem
        , OrderSummaryBaseBinding orderSummaryBase, OrderDetailProductsBinding orderDetailProducts
        , OrderSummaryBinding orderSummary, OrderTipBinding orderTip, RelativeLayout rootLayout
        , View divider, PaymentBaseBinding paymentBase, PullToRefreshStatusView statusView
        , TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6
        , TextView tv7, TextView tv8, TextView tv9, TextView tv10, TextView tv11, TextView tv12
        , TextView tv13, TextView tv14, TextView tv15) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.banner = banner;
        this.contentLayout = contentLayout;
        this.filter = filter;
        this.scrollView = scrollView;
        this.container = container;
        this.installment = installment;
        this.cartItem = cartItem;
        this.orderSummaryBase = orderSummaryBase;
        this.orderDetailProducts = orderDetailProducts;
        this.orderSummary = orderSummary;
        this.orderTip = orderTip;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.paymentBase = paymentBase;
        this.statusView = statusView;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tv10 = tv10;
        this.tv11 = tv11;
        this.tv12 = tv12;
        this.tv13 = tv13;
        this.tv14 = tv14;
        this.tv15 = tv15;
    }

    /**
     * These are abstract setters for the three variables. The subclass decides how each one is
     * written to the views.
     */
    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);

    public abstract void setCount(Integer count);
}
