/*
 * Binds the shopping cart layout and applies no values to it. The public constructor locates
 * thirty-four views, passes thirty-three of them to ShopCartBinding in that class's parameter
 * order, and keeps the RelativeLayout root here. The only state is a dirty flag that records
 * whether the initial pass has run; executeBindings clears it and applies nothing. Callers reach
 * the cart's views through the superclass fields, since this class adds no setters of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.view.DiscountDetailBottomSheetView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class ShopCartBindingImpl extends ShopCartBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true from construction until the
     * first executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ShopCartBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-four slots: slot 0, the root, is located by its tag, and slots 1 to 33 by the ids
        // registered in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no view is touched during a pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed, so any earlier value is replaced by 1, which is enough to keep
            // hasPendingBindings true until the next pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ShopCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ShopCartBinding's parameter order, which differs from slot order: the
        // first argument is slot 11 (cbSelectAction) and the second is slot 16 (cbSelectBuy). Many
        // arguments share a type, such as the TextViews from slots 22, 13, 20 and 14, so a
        // reordering would still compile but attach views to the wrong fields.
        super(bindingComponent, root, 0,
                (CheckBox) bindings[11]
                , (CheckBox) bindings[16]
                , (TextView) bindings[29]
                , (RelativeLayout) bindings[27]
                , (TextView) bindings[28]
                , (AppCompatImageView) bindings[30]
                , (ImageView) bindings[26]
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[3]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[32]
                , (PullToRefreshStatusView) bindings[33]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[15]
                , (SwipeRefreshLayout) bindings[8]
                , (LinearLayout) bindings[4]
                , (View) bindings[1]
                , (LinearLayout) bindings[25]
                , (DiscountDetailBottomSheetView) bindings[31]
                , (ImageView) bindings[21]
                , (LinearLayout) bindings[18]
                , (UltimateRecyclerView) bindings[9]
                , (TextView) bindings[22]
                , (TextView) bindings[13]
                , (TextView) bindings[20]
                , (TextView) bindings[14]
                , (TextView) bindings[24]
                , (TextView) bindings[12]
                , (TextView) bindings[17]
                , (AppCompatTextView) bindings[5]
                , (TextView) bindings[19]
        );
        // The root is kept privately because it is not among the superclass's arguments; its
        // locating tag is cleared before the binding is attached to it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Resource ids map to slots 1 to 33; each slot number here must match the index used in
        // the constructor's cast.
        viewIdMap.put(R.id.layoutTitle, 1);
        viewIdMap.put(R.id.layoutHeadTip, 2);
        viewIdMap.put(R.id.ivShopcartTips, 3);
        viewIdMap.put(R.id.layoutTipText, 4);
        viewIdMap.put(R.id.tvShopcartTips, 5);
        viewIdMap.put(R.id.ivEnd, 6);
        viewIdMap.put(R.id.layoutContent, 7);
        viewIdMap.put(R.id.layoutSwipeRefresh, 8);
        viewIdMap.put(R.id.rvShoppingCart, 9);
        viewIdMap.put(R.id.layoutActionBottom, 10);
        viewIdMap.put(R.id.cbSelectAction, 11);
        viewIdMap.put(R.id.tvSelectActionItem, 12);
        viewIdMap.put(R.id.tvDelete, 13);
        viewIdMap.put(R.id.tvMoveWishlist, 14);
        viewIdMap.put(R.id.layoutShopcartBottom, 15);
        viewIdMap.put(R.id.cbSelectBuy, 16);
        viewIdMap.put(R.id.tvSelectBuyItem, 17);
        viewIdMap.put(R.id.mExternalSummaryLayout, 18);
        viewIdMap.put(R.id.tvSubTotal, 19);
        viewIdMap.put(R.id.tvDiscount, 20);
        viewIdMap.put(R.id.mExternalSummaryIv, 21);
        viewIdMap.put(R.id.tvContinueCheckout, 22);
        viewIdMap.put(R.id.layoutPaypalCheckout, 23);
        viewIdMap.put(R.id.tvPaypalCheckout, 24);
        viewIdMap.put(R.id.mCouponEnterLayout, 25);
        viewIdMap.put(R.id.ivCouponEnterIcon, 26);
        viewIdMap.put(R.id.coupon_hint_layout, 27);
        viewIdMap.put(R.id.coupon_hint_tv, 28);
        viewIdMap.put(R.id.coupon_desc_tv, 29);
        viewIdMap.put(R.id.ivCouponEnterArrowIcon, 30);
        viewIdMap.put(R.id.mDiscountDetailBottomSheetView, 31);
        viewIdMap.put(R.id.layoutLoading, 32);
        viewIdMap.put(R.id.layoutNoNetWork, 33);
    }
}
