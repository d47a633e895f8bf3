/*
 * Abstract data-binding class for a screen built mostly from included layouts, each held as its
 * own binding, alongside a banner, a scroll view, a pull-to-refresh status view and action text
 * views. It declares three variables (title, loading and count) as protected fields, with abstract
 * setters that a concrete subclass implements. Every view and nested binding arrives once through
 * the protected constructor and is kept in a public final field.
 */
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
 * The order detail layout. Most sections are included layouts held as their own bindings; the
 * rest are plain views, with the fifteen action buttons of the bottom bar.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    /**
     * This field is a nested binding. The included layout's views are reached through it, not
     * through this class.
     */
    @NonNull
    public final TextPairBinding layoutAssociatedOrders;
    @NonNull
    public final ActivityBannerView bannerView;
    @NonNull
    public final LinearLayout layoutButtons;
    @NonNull
    public final FilterBinding layoutCodOptions;
    /**
     * This field is null until a subclass stores a title; this class never reads it.
     */
    protected String mTitle;
    /**
     * The loading flag is primitive, so it starts as false. mCount is boxed and may be null.
     */
    protected boolean mLoading;
    @NonNull
    public final NestedScrollView scrollView;
    protected Integer mCount;
    @NonNull
    public final ContainerBinding layoutStatusHistory;
    @NonNull
    public final InstallmentBaseBinding layoutInstallment;
    /**
     * This field reuses CartItemBinding. Its title, selected and quantity variables are therefore
     * set through this field, not through this class.
     */
    @NonNull
    public final CartItemBinding layoutAddress;
    @NonNull
    public final OrderSummaryBaseBinding layoutOrderInfo;
    @NonNull
    public final OrderDetailProductsBinding layoutProducts;
    @NonNull
    public final OrderSummaryBinding layoutTotal;
    @NonNull
    public final OrderTipBinding layoutHeadTip;
    /**
     * The root layout is also exposed here as a field, next to the root view held by
     * ViewDataBinding.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * The divider is typed as a plain View because it is only shown or hidden, never given text or
     * children.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final PaymentBaseBinding layoutPayment;
    /**
     * Refresh and status display for the screen go through this view.
     */
    @NonNull
    public final PullToRefreshStatusView pullToRefresh;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvCheckout;
    @NonNull
    public final TextView tvCodConfirm;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final TextView tvInvoice;
    @NonNull
    public final TextView tvLiveChat;
    @NonNull
    public final TextView tvOutOfStock;
    @NonNull
    public final TextView tvRecevied;
    @NonNull
    public final TextView tvRefund;
    @NonNull
    public final TextView tvReminder;
    @NonNull
    public final TextView tvRepurchase;
    @NonNull
    public final TextView tvReview;
    @NonNull
    public final TextView tvSnatch;
    @NonNull
    public final TextView tvTracking;
    @NonNull
    public final TextView tvViewBoleto;

    /**
     * The arguments are positional, and many share a type, the TextViews above all. A subclass
     * that swapped two of them would still compile but fill the wrong fields.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextPairBinding layoutAssociatedOrders, ActivityBannerView bannerView, LinearLayout layoutButtons
        , FilterBinding layoutCodOptions, NestedScrollView scrollView, ContainerBinding layoutStatusHistory
        , InstallmentBaseBinding layoutInstallment, CartItemBinding layoutAddress
        , OrderSummaryBaseBinding layoutOrderInfo, OrderDetailProductsBinding layoutProducts
        , OrderSummaryBinding layoutTotal, OrderTipBinding layoutHeadTip, RelativeLayout rootLayout
        , View divider, PaymentBaseBinding layoutPayment, PullToRefreshStatusView pullToRefresh
        , TextView tvCancel, TextView tvCheckout, TextView tvCodConfirm, TextView tvDelete, TextView tvInvoice, TextView tvLiveChat
        , TextView tvOutOfStock, TextView tvRecevied, TextView tvRefund, TextView tvReminder, TextView tvRepurchase, TextView tvReview
        , TextView tvSnatch, TextView tvTracking, TextView tvViewBoleto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAssociatedOrders = layoutAssociatedOrders;
        this.bannerView = bannerView;
        this.layoutButtons = layoutButtons;
        this.layoutCodOptions = layoutCodOptions;
        this.scrollView = scrollView;
        this.layoutStatusHistory = layoutStatusHistory;
        this.layoutInstallment = layoutInstallment;
        this.layoutAddress = layoutAddress;
        this.layoutOrderInfo = layoutOrderInfo;
        this.layoutProducts = layoutProducts;
        this.layoutTotal = layoutTotal;
        this.layoutHeadTip = layoutHeadTip;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.layoutPayment = layoutPayment;
        this.pullToRefresh = pullToRefresh;
        this.tvCancel = tvCancel;
        this.tvCheckout = tvCheckout;
        this.tvCodConfirm = tvCodConfirm;
        this.tvDelete = tvDelete;
        this.tvInvoice = tvInvoice;
        this.tvLiveChat = tvLiveChat;
        this.tvOutOfStock = tvOutOfStock;
        this.tvRecevied = tvRecevied;
        this.tvRefund = tvRefund;
        this.tvReminder = tvReminder;
        this.tvRepurchase = tvRepurchase;
        this.tvReview = tvReview;
        this.tvSnatch = tvSnatch;
        this.tvTracking = tvTracking;
        this.tvViewBoleto = tvViewBoleto;
    }

    /**
     * The concrete binding implements each of these setters; this class only declares them.
     */
    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);

    public abstract void setCount(Integer count);
}
